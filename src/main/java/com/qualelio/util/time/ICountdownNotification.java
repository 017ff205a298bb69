package com.qualelio.util.time;

/**
 * Called back by Countdown once the delay given for the model has passed.
 */
public interface ICountdownNotification
{
	/**
	 * Receives the same model object that the delay was given for.
	 */
	public void countdownTrigger(Object model);
}
