/*
 * MRAID 2.0 bridge. The page's mraid calls go to the Java object "mraidAndroid"
 * (MRAIDJSInterface in BOOMMRAIDView, WebJavaScriptInterface in banners); the SDK
 * answers through the global fireEvent(event, json), json holding eventArgOne and
 * eventArgTwo. The SDK may inject this script with loadUrl("javascript:..."), which
 * drops line breaks and decodes percent signs: so block comments only, every
 * statement ends with a semicolon, and no percent sign appears.
 */
(function () {
	if (window.mraid) {
		return;
	}
	var listeners = {};
	var supported = {};
	var state = 'loading';
	var defaultPosition = null;
	var expandProperties = { width: screen.width, height: screen.height, useCustomClose: false, isModal: true };
	var resizeProperties = { customClosePosition: 'top-right', allowOffscreen: true };
	var orientationProperties = { allowOrientationChange: true, forceOrientation: 'none' };

	function has(name) {
		return !!window.mraidAndroid && typeof window.mraidAndroid[name] === 'function';
	}

	/* Java methods are matched by name and number of arguments: pass one or none. */
	function call(name, arg) {
		if (!has(name)) {
			console.log('mraid: ' + name + ' is not available');
			return undefined;
		}
		return arg === undefined ? window.mraidAndroid[name]() : window.mraidAndroid[name](arg);
	}

	/* Asks Java for a JSON answer, or answers from the page when Java has no such method. */
	function ask(name, fallback) {
		return has(name) ? JSON.parse(call(name)) : fallback();
	}

	function merge(target, source) {
		for (var key in source) {
			if (source.hasOwnProperty(key)) {
				target[key] = source[key];
			}
		}
		return target;
	}

	function currentPosition() {
		return { x: 0, y: 0, width: window.innerWidth, height: window.innerHeight };
	}

	function value(text) {
		if (text === 'true' || text === 'false') {
			return text === 'true';
		}
		return text !== '' && !isNaN(text) ? Number(text) : text;
	}

	var mraid = window.mraid = {
		SUPPORTED_FEATURES: { SMS: 'sms', TEL: 'tel', CALENDAR: 'calendar', STOREPICTURE: 'storePicture', INLINEVIDEO: 'inlineVideo' },

		getVersion: function () { return '2.0'; },
		getState: function () { return has('getState') ? call('getState') : state; },
		getPlacementType: function () { return String(call('getPlacementType') || 'inline').toLowerCase(); },
		isViewable: function () { return !!call('isViewable'); },

		supports: function (feature) {
			if (supported.hasOwnProperty(feature)) {
				return supported[feature];
			}
			return has('supports') ? !!call('supports', feature) : false;
		},
		setSupports: function (feature, isSupported) { supported[feature] = !!isSupported; },

		addEventListener: function (event, listener) {
			(listeners[event] = listeners[event] || []).push(listener);
		},
		removeEventListener: function (event, listener) {
			var list = listeners[event] || [];
			for (var i = list.length - 1; i >= 0; i--) {
				if (!listener || list[i] === listener) {
					list.splice(i, 1);
				}
			}
		},

		open: function (url) { call('open', encodeURIComponent(url)); },
		close: function () { call('close'); },
		/* one-part expand: the banner's bridge (the one with getState) reloads the page itself, the MRAID view's takes '' */
		expand: function (url) { call('expand', url || (has('getState') ? location.href : '')); },
		resize: function () { call('resize'); },
		/* MRAIDJSInterface takes the flag as text, WebJavaScriptInterface (the one with getState) as a boolean */
		useCustomClose: function (flag) {
			expandProperties.useCustomClose = !!flag;
			call('useCustomClose', has('getState') ? !!flag : String(!!flag));
		},

		getExpandProperties: function () { return merge({}, expandProperties); },
		setExpandProperties: function (properties) {
			merge(expandProperties, properties);
			expandProperties.isModal = true;
			if (has('setExpandProperties')) {
				call('setExpandProperties', JSON.stringify(expandProperties));
			} else if (properties && properties.hasOwnProperty('useCustomClose')) {
				mraid.useCustomClose(properties.useCustomClose);
			}
		},
		getResizeProperties: function () { return merge({}, resizeProperties); },
		setResizeProperties: function (properties) {
			merge(resizeProperties, properties);
			call('setResizeProperties', JSON.stringify(resizeProperties));
		},
		getOrientationProperties: function () { return merge({}, orientationProperties); },
		setOrientationProperties: function (properties) {
			merge(orientationProperties, properties);
			call('setOrientationProperties', JSON.stringify(orientationProperties));
		},

		playVideo: function (url) { call('playVideo', url); },
		storePicture: function (url) { call('storePicture', url); },
		createCalendarEvent: function (parameters) { call('createCalendarEvent', JSON.stringify(parameters)); },

		getScreenSize: function () {
			return ask('getScreenSize', function () { return { width: screen.width, height: screen.height }; });
		},
		getMaxScreenSize: function () {
			return ask('getMaxScreenSize', function () { return { width: window.innerWidth, height: window.innerHeight }; });
		},
		getCurrentPosition: function () { return ask('getCurrentPosition', currentPosition); },
		getDefaultPosition: function () {
			return ask('getDefaultPosition', function () { return defaultPosition || currentPosition(); });
		}
	};

	/* Called by the SDK: hands eventArgOne and eventArgTwo to the event's listeners. */
	window.fireEvent = function (event, json) {
		var data = typeof json === 'string' ? JSON.parse(json || '{}') : (json || {});
		var args = [];
		if (data.eventArgOne !== undefined) {
			args.push(value(data.eventArgOne));
		}
		if (data.eventArgTwo !== undefined) {
			args.push(value(data.eventArgTwo));
		}
		if (event === 'ready') {
			args = [];
		} else if (event === 'error') {
			/* the SDK sends (action, message), listeners take (message, action) */
			args.reverse();
		} else if (event === 'stateChange') {
			state = args[0];
			if (state === 'default' && !defaultPosition) {
				defaultPosition = currentPosition();
			}
		}
		var list = (listeners[event] || []).slice();
		for (var i = 0; i < list.length; i++) {
			try {
				list[i].apply(window, args);
			} catch (e) {
				console.log('mraid: ' + event + ' listener failed: ' + e);
			}
		}
	};
})();
