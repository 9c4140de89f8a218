package org.cocos2dx.TerransForce;

import java.io.Serializable;

/**
 * A local notification: its text, the delay in seconds (mark), its id and repeat count.
 */
public class TFNotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;
	private String message;
	private int mark;
	private int id;
	private int repeatTimes;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRepeatTimes() {
		return repeatTimes;
	}

	public void setRepeatTimes(int repeatTimes) {
		this.repeatTimes = repeatTimes;
	}
}
