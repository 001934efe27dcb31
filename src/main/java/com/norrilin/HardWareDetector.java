/*
 * Probes a reader over a Communication link to find which board and radio module it has. Both
 * detectors send the same five-byte hardware-version request at 115200 baud and then at 9600. Each
 * reads a header, then the rest of the frame using the length in byte 1, checks the frame's byte
 * sum, stores any 27-byte frame as the "VERSION" param, and maps byte 9 to a Module_Type. GetHwVer
 * opens and closes the link itself and writes an extra byte sequence first, while GetHwVer2 works
 * on a link that is already open.
 */
package com.norrilin;

import com.miderix.api.cls.Comm_Bluetooth;
import com.communication.inf.Communication;

public class HardWareDetector 
{


	/**
	 * Model codes are compared with resp[9], which is the fifth byte of the second read at offset
	 * 5.
	 */
	private static final byte MODEL_M5E = 0X00;

	/**
	 * modules M5e-c
	 */
	private static final byte MODEL_M5E_COMPACT = 0X01;

	private static final byte MODEL_M5E_EU = 0x02;

	/**
	 * modules M4e
	 */
	private static final byte MODEL_M4E = 0x03;

	private static final byte MODEL_M6E = 0X18;

	/**
	 * modules M6E-PRC
	 */
	private static final byte MODEL_M6E_PRC = 0X19;
	
	private static final byte MODEL_M6E_MICRO = 0X20;

	/**
	 * Negative literals let the signed-byte switch match reply bytes above 0x7F; for example,
	 * -0x60 equals the unsigned byte 0xA0.
	 */
	private static final byte MODEL_SLR1100 = -0X60;
	
	private static final byte MODEL_SLR1200 = -0x5f;

	
	private static final byte MODEL_SLR3000 = -0x5e;

	private static final byte MODEL_SLR5100 = -0X5d;

	private static final byte MODEL_SLR5200 = -0X5c;

	private static final byte MODEL_SLR3100 = -0x5b;

	private static final byte MODEL_SLR5300 = -0X5a;

	private static final byte MODEL_SLR3200 = -0X59;




	/**
	 * On a normal return, board is always MAINBOARD_SERIAL, and module stays MODOULE_NONE if every
	 * baud rate fails. The finally block closes the link unless it is a Comm_Bluetooth link.
	 */
	static HardwareDetails GetHwVer(Communication comm) throws ReaderException
		{
		
		byte startcode = (byte) 0xff;
		byte endcode = (byte) 0xaa;
		byte len = (byte) 0x00;
		byte addr = (byte) 0x03;
		byte cmd = (byte) 0x1d;
		byte checksum = (byte) 0x0c;

		
		// This is a five byte request. The reply is read as a five byte header whose resp[1] gives
		// the payload length, then payloadLen + 2 more bytes from offset 5.
		byte[] GetHwVerCmd = new byte[] { startcode, len, addr, cmd, checksum };

		
		byte[] tes = new byte[] { (byte) 0x49, (byte) 0x4f, (byte) 0x47,
				(byte) 0x45, (byte) 0x54 };
		// sent when the hardware version request fails, before probing for an R902 module
		byte[] r902ProbeCmd = new byte[] { endcode, len, (byte) r902Command.R902CmdCodeE.CarrytoProgram.value,
				cmd, (byte) 0x4a };
		byte[] modeToBluemode = new byte[] { startcode, (byte) 0x0e,
				endcode, (byte) 0x4d, (byte) 0x6f, (byte) 0x64,
				(byte) 0x75, (byte) 0x6c, (byte) 0x65, (byte) 0x74,
				(byte) 0x65, (byte) 0x63, (byte) 0x68, endcode,
				(byte) 0x49, (byte) 0xf3, (byte) 0xbb, (byte) 0x03,
				(byte) 0x91 };

		// The length check below accepts payloadLen only up to 33, so the full frame of payloadLen
		// + 7 bytes fits in these 40 bytes.
		byte[] resp = new byte[40];
		int[] baudrates = new int[] { 115200, 9600 };
		

		HardwareDetails hwdetails = new HardwareDetails();
		hwdetails.board = MaindBoard_Type.MAINBOARD_NONE;
		hwdetails.module = Module_Type.MODOULE_NONE;


		
		// Comm_Open is outside the try, so the finally block runs only once the open has
		// succeeded.
		comm.Comm_Open();
		try {
		comm.Comm_Clear();
		comm.Comm_SetWriteTimeout(3000);
		comm.Comm_SetReadTimeout(3000);
		comm.Comm_SetBaudRate(115200);
		hwdetails.board = MaindBoard_Type.MAINBOARD_SERIAL;
		
		


		// This is written once at 115200, before probing; the flag below limits the following
		// Comm_Clear to the first baud rate.
		comm.Comm_Write(modeToBluemode, 0, modeToBluemode.length);
		boolean flag = true;
		for (int i = 0; i < baudrates.length; i++) 
		{
			comm.Comm_SetBaudRate(baudrates[i]);
			
			try {
				try {
					// An interrupt during this 100 ms wait is printed and ignored, so probing
					// continues.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (flag) {
					comm.Comm_Clear();
					flag = false;
				}

				// k counts down 2, 1, 0, so the request is written up to three times, stopping at
				// the first read that returns more than zero bytes.
				int k = 2;
				do {
					comm.Comm_Write(GetHwVerCmd, 0, GetHwVerCmd.length);
					k--;
					if (comm.Comm_Read(resp, 0, 5) > 0)
						break;
				} while (k >= 0);
			} catch (ReaderException exp) {
				// If the request throws, this probe is written; a 7-byte reply sets
				// MODOULE_R902_M1S and ends the baud loop, and a second failure moves on to the
				// next rate.
				comm.Comm_Write(r902ProbeCmd, 0, r902ProbeCmd.length);

				try {
					
					comm.Comm_Read(resp, 0, 7);
					hwdetails.module = Module_Type.MODOULE_R902_M1S;


					break;

				} catch (ReaderException exp1) {
					continue;
				}

			}
			// resp[1] is signed, so a length byte above 0x7F becomes negative and is skipped; for
			// example, payloadLen 20 gives a 27-byte frame.
			int payloadLen = resp[1];
			if (payloadLen < 0 || payloadLen + 7 > resp.length)
				continue;
			// readLen is the count actually read and decides below whether resp[9] is decoded.
			int readLen = comm.Comm_Read(resp, 5, payloadLen + 2);

			// If the signed byte values sum to exactly zero, the method throws instead of trying
			// the next rate.
			int sum = 0;
			for (int j = 0; j < payloadLen + 7; j++) {
				sum += resp[j];
			}

			if (0 == sum) {
				throw new ReaderException(String.format("blue set happend error，reboot"));
			}

			byte[] verbyte = new byte[27];
			if (payloadLen + 7 == 27) {
				System.arraycopy(resp, 0, verbyte, 0, 27);
				comm.Comm_SetParam("VERSION", verbyte);
			}

			// If the second read is too short, the module stays unset and the next baud rate is
			// tried.
			if (readLen > 9) {
				switch (resp[9]) {
				case MODEL_M5E_COMPACT:
					hwdetails.module = Module_Type.MODOULE_M5E_C;


					break;
				case MODEL_M5E:

					hwdetails.module = Module_Type.MODOULE_M5E;


					break;
				case MODEL_SLR1100:
					hwdetails.module = Module_Type.MODOULE_SLR1100;


					break;
				case MODEL_SLR1200:
					hwdetails.module = Module_Type.MODOULE_SLR1200;


					break;
				case MODEL_SLR3000:
					hwdetails.module = Module_Type.MODOULE_SLR3000;
					break;
				case MODEL_SLR3100:
					hwdetails.module = Module_Type.MODOULE_SLR3100;

					break;
				case MODEL_SLR5100:
					hwdetails.module = Module_Type.MODOULE_SLR5100;

					break;
				case MODEL_SLR5200:
					hwdetails.module = Module_Type.MODOULE_SLR5200;

					break;
				case MODEL_SLR5300:
					hwdetails.module = Module_Type.MODOULE_SLR5300;

					break;
				case MODEL_SLR3200:

					hwdetails.module = Module_Type.MODOULE_SLR3200;

					break;

				case MODEL_M6E:
					
					hwdetails.module = Module_Type.MODOULE_M6E;

					break;

				case MODEL_M6E_PRC:
					hwdetails.module = Module_Type.MODOULE_M6E_PRC;

					break;
				case MODEL_M6E_MICRO:
					hwdetails.module = Module_Type.MODOULE_M6E_MICRO;

					break;
				default:
					hwdetails.module = Module_Type.MODOULE_NONE;
					
					break;
				}
				// Any decoded byte, known or unknown, ends the baud loop, so an unknown code seen
				// at 115200 is not retried at 9600.
				break;
			} 
		}

		} finally {
		if ((comm != null) && !(comm instanceof Comm_Bluetooth))
			comm.Comm_Close();
		}
		
		return hwdetails;
	}

	
	/**
	 * Same probe as GetHwVer, but it neither opens nor closes the link and sends no extra sequence
	 * first. After a failed request it reads 7 bytes without writing the R902 probe, and it
	 * returns as soon as a model byte is decoded.
	 */
	static HardwareDetails GetHwVer2(Communication comm) throws ReaderException
	{
	
		byte startcode = (byte) 0xff;
		byte endcode = (byte) 0xaa;
		byte len = (byte) 0x00;
		byte addr = (byte) 0x03;
		byte cmd = (byte) 0x1d;
		byte checksum = (byte) 0x0c;


		byte[] GetHwVerCmd = new byte[] { startcode, len, addr, cmd, checksum };

		byte[] resp = new byte[40];
		int[] baudrates = new int[]{115200,9600};
		

		HardwareDetails hwdetails = new HardwareDetails();
		hwdetails.board = MaindBoard_Type.MAINBOARD_NONE;
		hwdetails.module = Module_Type.MODOULE_NONE;


		
		comm.Comm_Clear();
		comm.Comm_SetWriteTimeout(3000);
		comm.Comm_SetReadTimeout(3000);
		comm.Comm_SetBaudRate(115200);
		hwdetails.board = MaindBoard_Type.MAINBOARD_SERIAL;
		
	
		for (int i = 0; i < baudrates.length; i++) {
			comm.Comm_SetBaudRate(baudrates[i]);
			
			try {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				int k = 2;
				do {
					comm.Comm_Write(GetHwVerCmd, 0, GetHwVerCmd.length);
					k--;
					if (comm.Comm_Read(resp, 0, 5) > 0)
						break;
				}while(k >= 0);
				
				}
				catch (ReaderException exp) 
				{
					try 
					{
						comm.Comm_Read(resp, 0, 7);
						hwdetails.module = Module_Type.MODOULE_R902_M1S;
						return hwdetails;
					}
					catch (ReaderException exp1) 
					{
						continue;
					}

				}//try&cath2
				
				int payloadLen = resp[1];
				if (payloadLen < 0 || payloadLen + 7 > resp.length)
					continue;
				int readLen = comm.Comm_Read(resp, 5, payloadLen + 2);

				int sum = 0;
				for (int j = 0; j < payloadLen + 7; j++) 
				{
					sum += resp[j];
				}

				if (0 == sum) 
				{
					throw new ReaderException(
							String.format("blue set happend error，reboot"));
				}

				byte[] verbyte = new byte[27];
				if (payloadLen + 7 == 27) 
				{
					System.arraycopy(resp, 0, verbyte, 0, 27);
					comm.Comm_SetParam("VERSION", verbyte);
				}

				if (readLen > 9) 
				{
					switch (resp[9])
					{
					case MODEL_M5E_COMPACT:
						hwdetails.module = Module_Type.MODOULE_M5E_C;
						return hwdetails;
					case MODEL_M5E:
						hwdetails.module = Module_Type.MODOULE_M5E;
						return hwdetails;
					case MODEL_SLR1100:
						hwdetails.module = Module_Type.MODOULE_SLR1100;
						return hwdetails;
					case MODEL_SLR1200:
						hwdetails.module = Module_Type.MODOULE_SLR1200;
						return hwdetails;
					case MODEL_SLR3000:
						hwdetails.module = Module_Type.MODOULE_SLR3000;
						return hwdetails;
					case MODEL_SLR3100:
						hwdetails.module = Module_Type.MODOULE_SLR3100;
						return hwdetails;

					case MODEL_SLR5100:
						hwdetails.module = Module_Type.MODOULE_SLR5100;
						return hwdetails;

					case MODEL_SLR5200:
						hwdetails.module = Module_Type.MODOULE_SLR5200;
						return hwdetails;
						
					case MODEL_SLR5300:
						hwdetails.module = Module_Type.MODOULE_SLR5300;
						return hwdetails;
						
					case MODEL_SLR3200:
						hwdetails.module = Module_Type.MODOULE_SLR3200;
						return hwdetails;
						
					case MODEL_M6E:
						hwdetails.module = Module_Type.MODOULE_M6E;
						return hwdetails;
					case MODEL_M6E_PRC:
						hwdetails.module = Module_Type.MODOULE_M6E_PRC;
						return hwdetails;
					case MODEL_M6E_MICRO:
						hwdetails.module = Module_Type.MODOULE_M6E_MICRO;
						return hwdetails;
					default:
						hwdetails.module = Module_Type.MODOULE_NONE;
						return hwdetails;
					}//switch
				}
			}//for
			// This is reached only when both rates fail, give out-of-range lengths or give short
			// reads, leaving module as MODOULE_NONE.
			return hwdetails;
	}
	

	/**
	 * The detectors set only board and module; logictype, isGpioCants and GpioCants keep their
	 * Java defaults.
	 */
	public static class HardwareDetails
	{
		public MaindBoard_Type board;
		public Module_Type module;
		public ReaderType.ReaderTypeE logictype;
		public boolean isGpioCants;
		public int GpioCants;
	}
	
	/**
	 * The Enum of Module_Type.
	 */
	public static enum Module_Type
	{
		/**
		 * This is the starting value in both detectors and the result for an unrecognized model
		 * byte.
		 */
		MODOULE_NONE,

		/** The r902 m1s. */
		MODOULE_R902_M1S,

		/** The r902 m2s. */
		MODOULE_R902_M2S,

		/** The m5e. */
		MODOULE_M5E,

		/** The m5e-c. */
		MODOULE_M5E_C,

		/** The m6e. */
		MODOULE_M6E,

		/** The pr9000. */
		MODOULE_PR9000,

		/** The m5e-prc. */
		MODOULE_M5E_PRC,

		MODOULE_M6E_PRC,
		MODOULE_R2000,

		MODOULE_M6E_MICRO,

		MODOULE_SLR1100,

		MODOULE_SLR1200,
		MODOULE_SLR1300,
		MODOULE_SLR3000,
		MODOULE_SLR5100,
		MODOULE_SLR5200,
		MODOULE_SLR3100,
		MODOULE_SLR3200,
		MODOULE_SLR5300
	}
	
	public static enum MaindBoard_Type
	{
		MAINBOARD_NONE, MAINBOARD_ARM7, MAINBOARD_SERIAL, MAINBOARD_WIFI
	}

	
	

}
