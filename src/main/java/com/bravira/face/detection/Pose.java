package com.bravira.face.detection;

import java.nio.DoubleBuffer;

public class Pose {
	
	private double yaw = 0;
	private double pitch = 0;
	private double roll = 0;
	
	/**
	 * Only the first element of each buffer is read, by absolute index, so buffer positions stay
	 * unchanged; an empty buffer throws.
	 */
	public Pose(DoubleBuffer yaw, DoubleBuffer pitch, DoubleBuffer roll) {
		this.yaw = yaw.get(0);
		this.pitch = pitch.get(0);
		this.roll = roll.get(0);
	}

	/**
	 * Gets the yaw.
	 *
	 * @return The yaw.
	 */
	public double getYaw() {
		return yaw;
	}

	/**
	 * Gets the pitch.
	 *
	 * @return The pitch.
	 */
	public double getPitch() {
		return pitch;
	}

	/**
	 * Gets the roll.
	 *
	 * @return The roll.
	 */
	public double getRoll() {
		return roll;
	}
}
