/*
 * Describes one ad rule whose ruleType decides which other fields are meaningful. Type 1 uses the
 * frequency and threshold fields, 128 uses the CountLimit and 129 uses the SlotInfo.
 */
package raltanix.android.lib;

/**
 * 广告相关规则信息
 * 
 */
public class MobAdRules {

	private int ruleType;//规则类型
	private int metricsFrequency;//度量时间
	private int thresholdType;//阀值控制类型
	private int thresholdValue;//阀值
	/**
	 * toString reads slotInfo only when ruleType is 129, and countLimit only when it is 128.
	 */
	private SlotInfo slotInfo;//相应的广告位信息数量
	private CountLimit countLimit;//针对规则为计数类型的规则
	
	public int getRuleType() {
		return ruleType;
	}
	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}
	public int getMetricsFrequency() {
		return metricsFrequency;
	}
	public void setMetricsFrequency(int metricsFrequency) {
		this.metricsFrequency = metricsFrequency;
	}
	public int getThresholdType() {
		return thresholdType;
	}
	public void setThresholdType(int thresholdType) {
		this.thresholdType = thresholdType;
	}
	public int getThresholdValue() {
		return thresholdValue;
	}
	public void setThresholdValue(int thresholdValue) {
		this.thresholdValue = thresholdValue;
	}

    public CountLimit getCountLimit() {
		return countLimit;
	}
	public void setCountLimit(CountLimit countLimit) {
		this.countLimit = countLimit;
	}

   	public SlotInfo getSlotInfo() {
		return slotInfo;
	}
	public void setSlotInfo(SlotInfo slotInfo) {
		this.slotInfo = slotInfo;
	}

	/**
	 * Always writes the rule type, then only the fields its type uses; any other type writes that
	 * single line. For types 128 and 129, toString calls toString on countLimit or slotInfo, so
	 * that object must be set first or a NullPointerException results.
	 */
	public String toString() {

		StringBuffer sb = new StringBuffer();
		sb.append("[RuleType]"+   " ====> " + ruleType  + "\n");
		if(ruleType == 1) {
			sb.append("[MetricsFrequency]"+   " ====> " + metricsFrequency + "\n");
			sb.append("[ThresholdType]"+   " ====> " + thresholdType  + "\n");
			sb.append("[ThresholdValue]"+   " ====> " + thresholdValue  + "\n");
		} else if(ruleType == 128) {
			sb.append("[CountLimit]"+   " ====> " + countLimit.toString()  + "\n");
			
		} else if(ruleType == 129) {
			sb.append("[SlotInfo]"+" ====> "+ slotInfo.toString()+"\n");
		}

		return sb.toString();
	}
}
