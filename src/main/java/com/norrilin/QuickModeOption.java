/*
 * Quick-mode settings that getcmdotpion packs into one int option.
 */
package com.norrilin;

public class QuickModeOption 
{
	public boolean isHeartbeat;
	public int stoppercent;
	public boolean ishandlmodefor1200;
	public TagMetaFlags tmf;	
	public QuickModeOption()
	{
		isHeartbeat         = false;
		stoppercent           = 0;
		this.ishandlmodefor1200 = false;
		tmf        = new TagMetaFlags();
		tmf.IsEmdData      = false;
		tmf.IsReadCnt 	    = false;
		tmf.IsRSSI    		= false;
		tmf.IsAntennaID    = false;
		tmf.IsFrequency    = false;
		tmf.IsTimestamp    = false;
		tmf.IsRFU    		= false;
		tmf.IsPro    		= false;
		tmf.IsEmdData  	= false;
		
	}
	
	/**
	 * Metadata flags go from bit 8 up; stoppercent is ORed in unmasked, then bit 7 marks heartbeat
	 * and bit 4 marks ishandlmodefor1200. For example, stoppercent 5 with heartbeat gives 0x85 in
	 * the low byte.
	 */
	public int getcmdotpion()
	{
		int option;
		option = tmf.getMetaflagval();
		option <<=8;		
		option |= this.stoppercent;
		if (isHeartbeat){option    |= (1 << 7);}
		if(this.ishandlmodefor1200){option    |= (1 << 4);}
		return option;
	}
}
