/*
 * Holds an ad's interaction settings, a default-action flag and two strings, with toString for
 * logging and toDBString for a key=value form.
 */
package raltanix.android.lib;

/**
 * 广告广告互动动作属性信息
 * 
 */
public class InteractivityActions {

	/**
	 * Package-private, so classes in this package can read and write the fields directly.
	 */
	boolean defaultAction;
	String interactivityActions;
	String interactivityActionURIs;

	public boolean isDefaultAction() {
		return defaultAction;
	}
	public void setDefaultAction(boolean defaultAction) {
		this.defaultAction = defaultAction;
	}
	public String getInteractivityActions() {
		return interactivityActions;
	}
	public void setInteractivityActions(String interactivityActions) {
		this.interactivityActions = interactivityActions;
	}
	public String getInteractivityActionURIs() {
		return interactivityActionURIs;
	}
	public void setInteractivityActionURIs(String interactivityActionURIs) {
		this.interactivityActionURIs = interactivityActionURIs;
	}

	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("[DefaultAction]"+   " ====> " + defaultAction  + "\n");
		sb.append("[InteractivityActions]"+  " ====> " + interactivityActions + "\n");
		sb.append("[InteractivityActionURIs]"+  " ====> " + interactivityActionURIs + "\n");

		return sb.toString();

	}

	/**
	 * Each pair starts with "&"; for true, "a" and "b" this gives
	 * "&defaultAction=true&interactivityActions=a&interactivityActionURIs=b". Values are appended
	 * unescaped, and a null is written as "null".
	 */
	public String toDBString(){

		StringBuffer sb = new StringBuffer();
		sb.append("&defaultAction=");
		sb.append(defaultAction);
		sb.append("&interactivityActions=");
		sb.append(interactivityActions);
		sb.append("&interactivityActionURIs=");
		sb.append(interactivityActionURIs);
		return sb.toString();
	}
}
