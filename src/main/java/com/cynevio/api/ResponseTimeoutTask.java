package com.cynevio.api;

import java.util.TimerTask;

/*
 * Scheduled by Printer for each wait on a reply: when it fires, the printer is marked timed out and
 * the wait ends with PR_NO_RESPONSE.
 */
final class ResponseTimeoutTask extends TimerTask
{
	ResponseTimeoutTask(Printer printer)
	{
	}

	@Override
	public void run()
	{
		Printer.setTimedOut();
	}
}
