/*
 * Plain holder for one ad metrics record: a metric type and view duration as ints, a display time
 * string, two validation flags, and display, click and call counts kept as strings. Nothing here
 * parses or sends the data; it only stores values and renders them through toString.
 */
package raltanix.android.lib;

public class AdMetricsData {

	/**
	 * The two ints read 0 until set, while the string fields, counts included, stay null.
	 */
	private int metricType;
	private int viewDuration;
	private String displayDateTime;
	/**
	 * Both flags start as false, so a record whose flags were never set reads false for both.
	 */
	private boolean validatedByAdEngine;
	private boolean validationResult;
	private String displayCount;
	private String clickCount;
	private String callCount;

	public int getMetricType() {
		return metricType;
	}

	public void setMetricType(int metricType) {
		this.metricType = metricType;
	}

	public int getViewDuration() {
		return viewDuration;
	}

	public void setViewDuration(int viewDuration) {
		this.viewDuration = viewDuration;
	}

	public String getDisplayDateTime() {
		return displayDateTime;
	}

	public void setDisplayDateTime(String displayDateTime) {
		this.displayDateTime = displayDateTime;
	}

	public boolean isValidatedByAdEngine() {
		return validatedByAdEngine;
	}

	public void setValidatedByAdEngine(boolean validatedByAdEngine) {
		this.validatedByAdEngine = validatedByAdEngine;
	}

	public boolean isValidationResult() {
		return validationResult;
	}

	public void setValidationResult(boolean validationResult) {
		this.validationResult = validationResult;
	}

	public String getDisplayCount() {
		return displayCount;
	}

	public void setDisplayCount(String displayCount) {
		this.displayCount = displayCount;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getCallCount() {
		return callCount;
	}

	public void setCallCount(String callCount) {
		this.callCount = callCount;
	}

	/**
	 * 전달받은 데이터들을 문자열로 만든다.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Each field becomes one labelled line ending in a newline; null strings print as the text
		// null and the flags as true or false.
		sb.append("[MetricType] ====> "+metricType+"\n");
		sb.append("[ViewDuration] ====> "+viewDuration+"\n");
		sb.append("[DisplayDateTime] ====> "+displayDateTime+"\n");
		sb.append("[ValidatedByAdEngine] ====> "+validatedByAdEngine+"\n");
		sb.append("[ValidationResult] ====> "+validationResult+"\n");
		sb.append("[DisplayCount] ====> "+displayCount+"\n");
		sb.append("[ClickCount] ====> "+clickCount+"\n");
		sb.append("[CallCount] ====> "+callCount+"\n");

		return sb.toString();
	}
}
