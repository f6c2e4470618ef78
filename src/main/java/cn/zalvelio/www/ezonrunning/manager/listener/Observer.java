/*
 * Empty interface with a nested ObserverUtil whose register method has an empty body.
 */
package cn.zalvelio.www.ezonrunning.manager.listener;

public interface Observer {

	final class ObserverUtil{
		public static void register(Observer observer){
		}
	}

}
