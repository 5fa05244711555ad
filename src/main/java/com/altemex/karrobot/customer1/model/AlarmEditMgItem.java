/*
 * Holds one alarm entry as plain data: its time, repeat days, AM/PM and mark strings, ring music
 * name and id, repeat count, countdown string and alarm id, plus two boolean flags. The class is
 * Serializable, so a whole entry can be written out with Java object serialization. Every field
 * has a plain getter and setter with no checks, and nothing here derives one field from another.
 */
package com.altemex.karrobot.customer1.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AlarmEditMgItem implements Serializable {
	private String alarmClockTime;
	/**
	 * The constructor and setter store the given list itself, not a copy, so changes the caller
	 * makes later show through here.
	 */
	private ArrayList<String> weekDays;
	private String amOrPm;
	private String mark;
	/**
	 * Both flags are false after the no-argument constructor.
	 */
	private boolean isShowDeleteView;
	private boolean isChecked;
	private String ringMusicName;
	private int repeatTimes;
    private String countdownTimer;
    private String alarmClockId;
    private int musicId;
	public int getMusicId() {
        return musicId;
    }
	
	public void setMusicId(int musicId) {
	    this.musicId = musicId;
	}
	
    public String getAlarmClockId() {
        return alarmClockId;
    }
	public void setAlarmClockId(String alarmClockId) {
        this.alarmClockId = alarmClockId;
    }
	public String getRingMusicName() {
        return ringMusicName;
    }

    public void setRingMusicName(String ringMusicName) {
        this.ringMusicName = ringMusicName;
    }
	public int getRepeatTimes() {
        return repeatTimes;
    }
	public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }
	public String getCountdownTimer() {
        return countdownTimer;
    }
	public void setCountdownTimer(String countdownTimer) {
        this.countdownTimer = countdownTimer;
    }
	/**
	 * Leaves every field at its Java default: null strings and list, false flags and zero numbers.
	 */
	public AlarmEditMgItem() {
		super();
	}

	/**
	 * Each argument is assigned to the field of the same name with no checks, and the week-day
	 * list is kept as given.
	 */
	public AlarmEditMgItem(String alarmClockTime, ArrayList<String> weekDays, String amOrPm, String mark,
			boolean isShowDeleteView, boolean isChecked, String ringMusicName, int repeatTimes, String countdownTimer,String alarmClockId,int musicId) {
		this.alarmClockTime = alarmClockTime;
		this.weekDays = weekDays;
		this.amOrPm = amOrPm;
		this.mark = mark;
		this.isShowDeleteView = isShowDeleteView;
		this.isChecked = isChecked;
		this.ringMusicName = ringMusicName;
		this.repeatTimes = repeatTimes;
		this.countdownTimer = countdownTimer;
		this.alarmClockId = alarmClockId;
		this.musicId = musicId;
	}

	public String getAlarmClockTime() {
		return alarmClockTime;
	}

	public void setAlarmClockTime(String alarmClockTime) {
		this.alarmClockTime = alarmClockTime;
	}

	public ArrayList<String> getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(ArrayList<String> weekDays) {
		this.weekDays = weekDays;
	}

	public String getAmOrPm() {
		return amOrPm;
	}

	public void setAmOrPm(String amOrPm) {
		this.amOrPm = amOrPm;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public boolean isShowDeleteView() {
		return isShowDeleteView;
	}

	/**
	 * The setter drops the is prefix while the getter keeps it, which is the bean naming for
	 * boolean properties.
	 */
	public void setShowDeleteView(boolean isShowDeleteView) {
		this.isShowDeleteView = isShowDeleteView;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
