/*
 * Response holder for a list of AudioContent entries with an error code and a counter.
 */
package com.altemex.karrobot.customer1.model;

import java.util.List;

public class AudioBean {
    private int err;
    private List<AudioContent> list;
    private int counter;

    public AudioBean() {
    	// err starts at -1, so a bean that is never filled reports -1 rather than 0.
    	this.err = -1;
    }
    
    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public List<AudioContent> getList() {
        return list;
    }

    public void setList(List<AudioContent> list) {
        this.list = list;
    }

    public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	
   
}
