/*
 * Holds one element's constraints, set through chaining setters, and the share a delegate assigns
 * to it. Priorities, min, max, bound and tag are inputs that isValidItem checks; value and type
 * are outputs written by setValue. copyFrom duplicates every field, which lets a delegate work on
 * its own copy.
 */
package alnoza;

import android.text.TextUtils;

/**
 * 所有组件都需要配置此实体类
 * **/
public class LayoutItem
{
	/**
	 * Both priorities default to 0, which isValidItem rejects, so they must be set to 1 through
	 * 10000 before an item can be laid out.
	 */
	public int hugPriority = 0;
	public int compressPriority = 0;
	public float minValue = 0;//最小值
	public float maxValue = 0;//最大值
	/**
	 * Sums built in AlnoZaList start at 0 rather than 65536, so that case counts as set.
	 */
	public float bound = 65536.0F;//期望值，不小于65536时视为未设置
	/**
	 * Defaults to 0, which BaseLayoutDelegate treats as not yet assigned and answers with an
	 * extrude.
	 */
	public float value;//最终分得值
	/**
	 * BaseLayoutDelegate writes 1 for extrude, 2 for compress and 3 for expand; the proportional
	 * split in ConstraintSplitDelegate stores whatever mode it was passed.
	 */
	public int type;//分得值的类型
	/**
	 * Derived from the identity hash, so fresh items usually differ; copyFrom overwrites it.
	 */
	public String tag = "k_" + hashCode();//用于对应

	public LayoutItem setBound(float bound)
	{
		this.bound = bound;
		return this;
	}

	/** 
	 * 组件本身测算限定范围值：
	 * <br/>
	 * 组件需要满足min>0,max>0,max >= min
	 * <br/>
	 * priority范围为1-10000
	 * **/
	public boolean isValidItem()
	{
		if (getHugPriority() > 10000 || getHugPriority() < 1
			|| getCompressPriority() > 10000 || getCompressPriority() < 1
			|| TextUtils.isEmpty(tag))
		{
			return false;
		}
		if (getMinValue() <= 0 || getMaxValue() <= 0 || getMaxValue() < getMinValue())
		{
			return false;
		}
		return true;
	}

	public LayoutItem setCompressPriority(int compressPriority)
	{
		this.compressPriority = compressPriority;
		return this;
	}

	public LayoutItem setMaxValue(float maxValue)
	{
		this.maxValue = maxValue;
		return this;
	}

	public LayoutItem setMinValue(float minValue)
	{
		this.minValue = minValue;
		return this;
	}

	public int getCompressPriority()
	{
		return compressPriority;
	}

	public float getBound()
	{
		return bound;
	}

	/**
	 * 获取hug
	 * **/
	public int getHugPriority()
	{
		return hugPriority;
	}

	public String getTag()
	{
		return tag;
	}

	public float getMaxValue()
	{
		return maxValue;
	}

	public float getMinValue()
	{
		return minValue;
	}

	public float getValue()
	{
		return value;
	}

	public int getType()
	{
		return type;
	}

	public LayoutItem setValue(float value, int valueType)
	{
		this.type = valueType;
		this.value = value;
		return this;
	}

	public LayoutItem setHugPriority(int hugPriority)
	{
		this.hugPriority = hugPriority;
		return this;
	}

	public LayoutItem setTag(String tag)
	{
		this.tag = tag;
		return this;
	}

	/**
	 * Copies value and type too, so a delegate seeded from an item that was already laid out
	 * continues from that result.
	 */
	public void copyFrom(LayoutItem copy)
	{
		this.hugPriority = copy.getHugPriority();
		this.compressPriority = copy.getCompressPriority();
		this.minValue = copy.getMinValue();
		this.maxValue = copy.getMaxValue();
		this.bound = copy.getBound();
		this.value = copy.getValue();
		this.type = copy.getType();
		this.tag = copy.getTag();
	}

	@Override
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder("{");
		stringBuilder.append("hug= ").append(hugPriority);
		stringBuilder.append(", com= ").append(compressPriority);
		stringBuilder.append(", min= ").append(minValue);
		stringBuilder.append(", max= ").append(maxValue);
		stringBuilder.append(", dv= ").append(bound);
		stringBuilder.append(", v= ").append(value);
		stringBuilder.append(", t= ").append(type);
		stringBuilder.append(", k= ").append(tag);
		stringBuilder.append('}');
		String debug = stringBuilder.toString();
		stringBuilder.setLength(0);
		return debug;
	}
}
