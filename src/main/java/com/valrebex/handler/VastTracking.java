/*
 * Holds tracking strings for six playback events (first quartile, midpoint, third quartile, pause,
 * complete and close) in a Serializable bean. Each event has three methods: a getter returning the
 * live list, a setter replacing it, and an adder appending one entry. Callers can therefore fill
 * it one entry at a time or all at once.
 */
package com.valrebex.handler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VastTracking implements Serializable {
    private static final long serialVersionUID = -403250971215465054L;
    /**
     * Every list starts empty, so the add methods work on a fresh instance without calling a
     * setter first.
     */
    private List<String> firstQuartile = new ArrayList<String>();
    private List<String> midpoint = new ArrayList<String>();
    private List<String> thirdQuartile = new ArrayList<String>();
    private List<String> pause_track = new ArrayList<String>();
    private List<String> complete_track = new ArrayList<String>();
    private List<String> close_track = new ArrayList<String>();

    public VastTracking() {
    }

    public String getsomething() {
        return "something";
    }

    /**
     * Returns the internal list itself, so a caller that mutates it changes this object's state;
     * the other getters behave the same.
     */
    public List<String> getfirstQuartile() {
        return firstQuartile;
    }

    /**
     * Keeps the caller's list rather than a copy, as every setter here does; passing null makes
     * the matching add method throw NullPointerException.
     */
    public void setfirstQuartile(List<String> track) {
        firstQuartile = track;
    }

    public void addfirstQuartile(String track) {
        firstQuartile.add(track);
    }

    public List<String> getmidpoint() {
        return midpoint;
    }

    public void setmidpoint(List<String> track) {
        midpoint = track;
    }

    public void addmidpoint(String track) {
        midpoint.add(track);
    }

    public List<String> getthirdQuartile() {
        return thirdQuartile;
    }

    public void setthirdQuartile(List<String> track) {
        thirdQuartile = track;
    }

    public void addthirdQuartile(String track) {
        thirdQuartile.add(track);
    }

    public List<String> getpause_track() {
        return pause_track;
    }

    public void setpause_track(List<String> track) {
        pause_track = track;
    }

    public void addpause_track(String track) {
        pause_track.add(track);
    }

    public List<String> getcomplete_track() {
        return complete_track;
    }

    public void setcomplete_track(List<String> track) {
        complete_track = track;
    }

    public void addcomplete_track(String track) {
        complete_track.add(track);
    }

    public List<String> getclose_track() {
        return close_track;
    }

    public void setclose_track(List<String> track) {
        close_track = track;
    }

    public void addclose_track(String track) {
        close_track.add(track);
    }


}
