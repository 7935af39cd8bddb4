/*
 * Callbacks that report an OK, cancel or fail outcome for an ID and pass on a text message.
 */
package org.belvaren.PayManager.InterfacePkg;

public interface StatisticsInterface {

	public void Statistics_OK(int ID);
	
	public void Statistics_CANCEL(int ID);
	
	public void Statistics_FAIL(int ID);
	
	
	public void Tip_message(String message);
}
