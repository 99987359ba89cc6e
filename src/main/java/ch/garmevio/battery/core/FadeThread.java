/*
 * Background loop that posts a button alpha every 100 ms: 255 until 7 s after fadeStartTime, then
 * a linear fall toward 80 until 10 s. After that, or on interrupt, it notifies fadeEndHandler.
 */
package ch.garmevio.battery.core;

import android.os.Message;

class FadeThread extends Thread {
	/**
	 * Moved forward from the UI thread while running, which restarts the full-alpha hold.
	 */
	public long fadeStartTime;
	final HomeActivity homeActivity;

	FadeThread(HomeActivity homeActivity){
		this.homeActivity=homeActivity;
	}
	
	@Override
	public void run() {
		try
		{
			while(System.currentTimeMillis()-fadeStartTime<10000) {
				Message msg=Message.obtain();
				
				if(System.currentTimeMillis()-fadeStartTime<7000)
					msg.arg1=255;
				else if(System.currentTimeMillis()-fadeStartTime<10000){
					// Example: 8500 ms after the start, percent is 0.5, so arg1 is 255-87=168.
					float percent=(System.currentTimeMillis()-fadeStartTime-7000)/3000f;
					msg.arg1=255-(int)(percent*175);
				}else
					msg.arg1=80;
				
				homeActivity.alphaHandler.sendMessage(msg);
				sleep(100);
			}
		}
		catch(InterruptedException ex)
		{
		}
		
		homeActivity.fadeEndHandler.sendMessage(Message.obtain());
	}
}
