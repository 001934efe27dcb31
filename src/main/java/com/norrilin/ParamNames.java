package com.norrilin;

/**
 * Holds the text keys used to name reader and link parameters. The string value is the key, not
 * the field name, so changing a value changes the key for every user of that field. Values are
 * used exactly as written, spelling included, as in "/reader/perma_FRENQENCY",
 * "/reader/perma__PROTOCOL_gen2session" with its double underscore, and
 * "/reader/perma_PROTOCOL_gen2Miler". All fields are static but not final, so any code can
 * reassign one and every later reader of that field sees the new key. The private fields cannot be
 * reached from outside this class. Reader keys start with "/reader/", link keys with "comm/" and
 * no leading slash, and "Powneron" has no prefix at all.
 */
public class ParamNames 
{
	// / <summary>
	// /	 The user mode
	// / </summary>
	private static String Reader_UserMode = "/reader/userMode";
	// / <summary>
	// /	 read plan
	// / </summary>
	public static String Reader_Read_Plan = "/reader/read/plan";
	// / <summary>
	// /	 uniq tag by antenna
	// / </summary>
	public static String Reader_TagReadData_UniqueByAntenna = "/reader/tagReadData/uniqueByAntenna";

	// / <summary>
	// /	 report rssi in dbm.
	// / </summary>
	private static String Reader_TagReadData_ReportRssilnDbm = "/reader/tagReadData/reportRssiInDbm";

	// / <summary>
	// /	 uniq tag by data.
	// / </summary>
	public static String Reader_TagReadData_UniqueByData = "/reader/tagReadData/uniqueByData";

	// / <summary>
	// /	 read filter configuration
	// / </summary>
	public static String Reader_Read_Filter = "/reader/read/filter";

	// / <summary>
	// /	 record highest rssi
	// / </summary>
	public static String Reader_TagReadData_RecordHighestRssi = "/reader/tagReadData/recordHighestRssi";
	// / <summary>
	// /	 reader model
	// / </summary>
	public static String Reader_Version_Model = "/reader/version/model";
	// / <summary>
	// /	 reader serial
	// / </summary>
	public static String Reader_Version_Serial = "/reader/version/serial";
	// / <summary>
	// /	 supported protocols
	// / </summary>
	public static String Reader_Version_SupportedProtocols = "/reader/version/supportedProtocols";
	// / <summary>
	// /	 reader current region configuration.
	// / </summary>
	public static String Reader_Region_Id = "/reader/region/id";
	// / <summary>
	// /	 read as async offtime
	// / </summary>
	private static String Reader_Read_AsyncOffTime = "/reader/read/asyncOffTime";
	// / <summary>
	// /	 read as asyn on time
	// / </summary>
	private static String Reader_Read_AsyncOnTime = "/reader/read/asyncOnTime";
	// / <summary>
	// /	 region supported
	// / </summary>
	public static String Reader_Region_SupportedRegions = "/reader/region/supportedRegions";

	// / <summary>
	// /	 read power
	// / </summary>
	public static String Reader_Radio_ReadPower = "/reader/radio/readPower";

	// / <summary>
	// /	 read power list
	// / </summary>
	public static String Reader_Radio_PortReadPowerList = "/reader/radio/portReadPowerList";

	// / <summary>
	// /	 write power.
	// / </summary>
	public static String Reader_Radio_WritePower = "/reader/radio/writePower";
	// / <summary>
	// /	 write power list.
	// / </summary>
	public static String Reader_Radio_PortWritePowerList = "/reader/radio/portWritePowerList";

	// / <summary>
	// /	 power mode
	// / </summary>
	public static String Reader_PowerMode = "/reader/powerMode";

	// / <summary>
	// /	 antenna port list
	// / </summary>
	public static String Reader_Antenna_PortList = "/reader/antenna/portList";

	// / <summary>
	// /	 antenna connected port list
	// / </summary>
	public static String Reader_Antenna_ConnectedPortList = "/reader/antenna/connectedPortList";

	// / <summary>
	// /	 antenna check port
	// / </summary>
	public static String Reader_Antenna_CheckPort = "/reader/antenna/checkPort";

	// / <summary>
	// /	 antenna port switch gpos
	// / </summary>
	private static String Reader_Antenna_PortSwithGpos = "/reader/antenna/portSwitchGpos";

	// / <summary>
	// /	 antenna settling time list
	// / </summary>
	private static String Reader_Antenna_SettlingTimeList = "/reader/antenna/settlingTimeList";

	// / <summary>
	// /	 antenna tx rx map
	// / </summary>
	private static String Reader_Antenna_TxRxMap = "/reader/antenna/txRxMap";

	// / <summary>
	// /	 region hop table
	// / </summary>
	public static String Reader_Region_HopTable = "/reader/region/hopTable";

	// / <summary>
	// /	 region hop time
	// / </summary>
	private static String Reader_Region_HopTime = "/reader/region/hopTime";

	// / <summary>
	// /	 enable power save
	// / </summary>
	public static String Reader_Radio_EnablePowerSave = "/reader/radio/enablePowerSave";

	// / <summary>
	// /	 enable lbt
	// / </summary>
	public static String Reader_Region_Lbt_Enable = "/reader/region/lbt/enable";

	// / <summary>
	// /	 ipinfo.
	// / </summary>
	public static String Reader_Ipinfo = "/reader/ipinfo";

	// / <summary>
	// /	 communication hardware.
	// / </summary>
	public static String Communication_Hardware = "comm/hardware";
	// / <summary>
	// /	 communication module.
	// / </summary>
	public static String Communication_module = "comm/module";
		// / <summary>
	// /	 communication mode.
	// / </summary>
	public static String Communication_mode = "comm/mode";
	// / <summary>
	// /	 hardware version model.
	// / </summary>
	public static String Reader_Version_Hardware = "/reader/version/hardware";
	// / <summary>
	// /	 software version.
	// / </summary>
	public static String Reader_Version_Software = "/reader/version/software";
	// / <summary>
	// /	 temperature
	// / </summary>
	public static String Reader_Radio_Temperature = "/reader/radio/temperature";
	// / <summary>
	// /	 uart baut rate
	// / </summary>
	public static String Reader_BaudRate = "/reader/baudRate";
	// / <summary>
	// /	 gpio output list
	// / </summary>
	public static String Reader_Gpio_OutputList = "/reader/gpio/outputList";
	// / <summary>
	// /	 gpio input list
	// / </summary>
	public static String Reader_Gpio_InputList = "/reader/gpio/inputList";
	// / <summary>
	// /	 port power list
	// / </summary>
	public static String Reader_Radio_PortPowerList = "/reader/radio/portPowerList";
	
	// / <summary>
	// /	 communication update
	// / </summary>
	public static String Communication_update = "comm/update";
	
	/**
	 * Keep these two apart when searching for a key. The value of Communication_isGpioCtrant is
	 * spelled "comm/isgpiocrtant", which differs from its field name, and callers always get the
	 * value.
	 */
	public static String Communication_Gpioctrants = "comm/gpioctrants";
	public static String Communication_isGpioCtrant = "comm/isgpiocrtant";
	
	// / <summary>
	// /	 Reset
	// / </summary>
	public static String Reader_Perma_reset = "/reader/perma_RESET";
	// / <summary>
	// /	 FREQUENCY HP
	// / </summary>
	public static String Reader_Perma_Region_HopTable = "/reader/perma_FRENQENCY";
	// / <summary>
	// /	   FREQUENCY HT
	// / </summary>
	public static String Reader_Perma_Region_HopTime = "/reader/perma_FRENQENCYtime";
	// / <summary>
	// /	  REGION
	// / </summary>
	public static String Reader_Perma_Region_Id = "/reader/perma_REGION";
	// / <summary>
	// /	   ANTENNAPO
	// / </summary>
	public static String Reader_Perma_Radio_PortPowerList = "/reader/perma_ANTNPOWER";
	
	
	// / <summary>
	// /	   Session
	// / </summary>
	public static String Reader_Perma_Gen2_Session = "/reader/perma__PROTOCOL_gen2session";
	
	// / <summary>
	// /	   Q
	// / </summary>
	public static String Reader_Perma_Gen2_Q = "/reader/perma_PROTOCOL_gen2q";
	
	// / <summary>
	// /	   Miller
	// / </summary>
	public static String Reader_Perma_Gen2_Millerm = "/reader/perma_PROTOCOL_gen2Miler";
	
	// / <summary>
	// /	   Target
	// / </summary>
	public static String Reader_Perma_Gen2_Target = "/reader/perma_PROTOCOL_gen2target";
	
	// / <summary>
	// /	   ANTENNA CHECK
	// / </summary>
	public static String Reader_Perma_Antenna_CheckPort = "/reader/perma_READERCONFIG_checkant";
	
	/**
	 *  Power On
	 */
	public static String Reader_Radio_Power_On = "Powneron";
	
	/**
	 *  Tag Encoding
	 */
	public static String Reader_Gen2_TagEncoding = "/reader/gen2/tagEncoding";
	
	/**
	 *  BLF ISO
	 */
	public static String Reader_Gen2_BLF = "/reader/gen2/BLF";
	
	/**
	 * These two power keys carry no summary of their own. Their values follow the same
	 * "/reader/radio/" path as the other radio keys.
	 */
	public static String Reader_Radio_PowerMax ="/reader/radio/powerMax";
	
	public static String Reader_Radio_PowerMin ="/reader/radio/powerMin";
	
	/**
	 *  Tari
	 */
	public static String Reader_Gen2_Tari = "/reader/gen2/Tari";
	
	/**
	 *  Q value
	 */
	public static String Reader_Gen2_Q = "/reader/gen2/q";
	
	/**
	 *  Session
	 */
	public static String Reader_Gen2_Session = "/reader/gen2/session";
	
	/**
	 *  Target
	 */
	public static String Reader_Gen2_Target = "/reader/gen2/target";
	
	/**
	 *  iso BLF
	 */
	public static String Reader_ISO18000_6B_BLF = "/reader/iso18000-6b/BLF";
	
	/**
	 *  Gen2 write mode
	 */
	public static String Reader_Gen2_WriteMode = "/reader/gen2/writeMode";
	
	/**
	 *  Gen2 Access Password
	 */
	public static String Reader_Gen2_AccessPassword = "/reader/gen2/accessPassword";
	
	/**
	 *  Flash
	 */
	public static String Reader_Flash = "/reader/flash";
	
	/**
	 *  Transport timeout
	 */
	public static String Reader_TransportTimeout = "/reader/transportTimeout";
	
	/**
	 *  Command timeout
	 */
	public static String Reader_CommandTimeout = "/reader/commandTimeout";
	
	/**
	 *  Tagop protocol
	 */
	public static String Reader_Tagop_Protocol = "/reader/tagop/protocol";
	
	/**
	 *  Tagop Antenna
	 */
	public static String Reader_Tagop_Antenna = "/reader/tagop/antenna";
	
	/**
	 * Each InitMode key has a value equal to its own field name, with no path prefix. They form a
	 * flat set apart from the "/reader/" and "comm/" keys, so a new entry should follow the same
	 * rule to stay distinct from both.
	 */
	public static String InitMode_SENDTIME = "InitMode_SENDTIME";
	public static String InitMode_XBCUSTOM = "InitMode_XBCUSTOM";
	public static String InitMode_READ_ADDRESS = "InitMode_READ_ADDRESS";
	public static String InitMode_READ_LENGTH = "InitMode_READ_LENGTH";
	public static String InitMode_READ_BANK = "InitMode_READ_BANK";
	public static String InitMode_READ_PASSWORD = "InitMode_READ_PASSWORD";
	public static String InitMode_READ_MODE = "InitMode_READ_MODE";
	public static String InitMode_APP_SIGN = "InitMode_APP_SIGN";
	public static String InitMode_BLUE_NAME = "InitMode_BLUE_NAME";
	public static String InitMode_SELECT_FILTER_DATA = "InitMode_SELECT_FILTER_DATA";
	public static String InitMode_SELECT_ADDRESS = "InitMode_SELECT_ADDRESS";
	public static String InitMode_SELECT_LENGTH = "InitMode_SELECT_LENGTH";
	public static String InitMode_SELECT_OPTION = "InitMode_SELECT_OPTION";
	public static String InitMode_TIMEOUT = "InitMode_TIMEOUT";
	public static String InitMode_WORK_MODE = "InitMode_WORK_MODE";
	public static String InitMode_RFU = "InitMode_RFU";
	public static String InitMode_RFU2 = "InitMode_RFU2";
	public static String InitMode_FREQUENCY="InitMode_FREQUENCY";
	public static String InitMode_REGION="InitMode_REGION";
	public static String InitMode_POWER="InitMode_POWER";
	public static String InitMode_TARGET="InitMode_TARGET";
	public static String InitMode_SESSION="InitMode_SESSION";
	public static String InitMode_Q_VALUE="InitMode_Q_VALUE";
	
	/**
	 * Follows the same rule as the InitMode keys above, with the value equal to the field name.
	 */
	public static String InitMode_HIGH_RSSI="InitMode_HIGH_RSSI";
}
