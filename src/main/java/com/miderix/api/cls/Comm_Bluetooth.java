/*
 * Wraps the Android Bluetooth adapter behind the Communication interface and serves two stacks:
 * classic Bluetooth (type 2, through BlueTooth_C) and BLE (type 4, through BlueTooth4_C). Searches
 * report each found device to one SearchCallback, from either onReceive or the LE scan callback.
 * Connect stores the address and type that most later calls branch on. For BLE, incoming bytes
 * reach the BleDataEventListener and are appended to the shared list LB, which RevdData, ToMatch
 * and Comm_Clear drain under a lock on the class object. State strings from both stacks go out as
 * DataEvents through ESO, and the BLE write and pairing characteristics must be chosen with
 * SetServiceUUIDs or SetUUID after connecting.
 */
package com.miderix.api.cls;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.communication.inf.Communication;
import com.communication.inf.CommunicationException;
import com.norrilin.DataEvent;
import com.norrilin.EventSourceObject;
import com.norrilin.Functional;
import com.tool.log.LogD;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 类名: Comm_Bluetooth <br/>
 * 功能 蓝牙通信类 <br/>
 *
 */
public class Comm_Bluetooth extends BroadcastReceiver implements
		Communication {

	/** 蓝牙选项 */
	public enum SearchOption {
		/**
		 * The numbers double as bit flags for StartSearch: 1 selects classic discovery, 2 selects
		 * the LE scan, and ORing them (3, the ALL field) selects both.
		 */
		Blue(1), BLE(2);

		int p_v;

		SearchOption(int v) {
			p_v = v;
		}

		public int value() {
			return p_v;
		}

		/**
		 * Maps a number back to an option; any value other than 1 or 2, including the combined 3,
		 * yields null.
		 */
		public static SearchOption valueOf(int value) {
			switch (value) {
			case 1:
				return SearchOption.Blue;
			case 2:
				return SearchOption.BLE;
			default:
				return null;
			}
		}
	}

	/** 搜索到的设备回调 */
	public interface SearchCallback{
		/**
		 * 搜索到设备回调到该函数
		 * @param device
		 */
		void OnSearch(CommBlueDev device);
	}
	
	/** 参数配置集合 */
	private Map<String, Object> paramo = new HashMap<String, Object>();
	
	/**
	 * Reassigned with a fresh default adapter by ResetBlueTooth and Enable.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	/** 蓝牙通信模块句柄 */
	BlueTooth_C Btc;

	/** Bt搜索广播过滤器 */
	IntentFilter intentFilter;

	/** Bt4通信模块句柄 */
	BlueTooth4_C Btc4;
	
	/**
	 * Context used to register and unregister this object as the receiver for classic Bluetooth
	 * broadcasts.
	 */
	Context Act;

	/** Bt4事务监听过滤器 */
	BlueTooth4_C.BleDataEventListener Bdel;

	/** 事件委托 */
	EventSourceObject ESO = new EventSourceObject();

	/** 监听回调 */
	SearchCallback SCallback;

	/** 联接地址 */
	private String cetaddress;

	/** 联接设备类型 */
	private int cetbluetype;
	
	/** 联接状态回调 */
	Blue2StateCallback BSCallback;

	/** BLUE 2.0连接状态回调 */
	public interface Blue2StateCallback{
		/** 2.0的连接状态 */
		void OnState(String state);
	}
	
	/******************* 标志用 **********************/
	// 连接状态
	public static int CONNECTED = 2;
	public static int CONNECTING = 1;
	public static int DISCONNECTED = 0;
	public static String STATE_CONNECTED = "STATE_CONNECT";
	public static String STATE_DISCONNECTED = "STATE_DISCONNECT";
	/**
	 * Holds DISCONNECTED, CONNECTING or CONNECTED. Connect, DisConnect, the BLE listener and
	 * onReceive write it, and Comm_Open reads it to decide whether to connect again.
	 */
	private int connectstate;
	public final int ONLYBLUE = SearchOption.Blue.value();
	public final int ONLYBLE = SearchOption.BLE.value();
	public final int ALL = ONLYBLUE | ONLYBLE;
	/**
	 * Flag mask from the last StartSearch call; StopSearch uses it to choose which of the two
	 * searches to cancel.
	 */
	int cursearchoption;
	/** 蓝牙是否已经监听 */
	boolean islis2;
	/** 蓝牙4.0是否已经监听 */
	boolean islis4;
	/** 是否搜索完成 */
	boolean ishadsearch;
	/**
	 * Keys accepted by GetUUID.
	 */
	public final String UUID_SERVICE= "UUID_SERVICE";
	public final String UUID_READ = "UUID_READ";
	public final String UUID_WRITE = "UUID_WRITE";
	public final String UUID_PASS = "UUID_PASS";
	/******************* 标志用 **********************/
	/** LE搜索回调 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			// LE results go to the same SearchCallback as classic discovery, wrapped with their
			// RSSI; the scan record is not used.
			CommBlueDev dBlueLeDev = new CommBlueDev(device, rssi);
			if(SCallback!=null)
				SCallback.OnSearch(dBlueLeDev);
		}
	};

	/** 当前的4.0通信句柄 */
	BluetoothGattCharacteristic CurBGC;

	/** 当前4.0通信密码 */
	BluetoothGattCharacteristic PwdBGC;

	/**
	 * BLE receive buffer used as a FIFO: the listener appends at the end, readers remove from the
	 * front, and each change to it is made while holding the lock on Comm_Bluetooth.class.
	 */
	List<Byte> LB = new ArrayList<Byte>();
	/**
	 * RevdData sets this at the start of a BLE read; Comm_SetParam with "command_stop_revd" clears
	 * it, which ends that read's wait early.
	 */
	public boolean iswaiting;
	/**
	 * The framed SendData clears this before each BLE frame, and the listener sets it when a
	 * write-success state string arrives, ending that frame's wait.
	 */
	public boolean wrtieready;
	/** 读超时(ms) */
	private int readtimeout = 5000;
	/** 写超时(ms) */
	private int writetimeout = 3000;

	/**
	 * 
	 * Creates a new instance of Comm_Bluetooth.
	 * 初始化 Bluetooth 参数关系
	 * @param context
	 */
	public Comm_Bluetooth(Context context) {
		// Nothing is registered here: the broadcast receiver and the BLE listener are attached
		// later by StartSearch or Connect, and islis2 and islis4 track whether each is attached.
		Act = context;
		islis2 = false;
		islis4 = false;
		ishadsearch = false;
		// 申请蓝牙实例
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mBluetoothAdapter.enable();
		Btc = new BlueTooth_C(mBluetoothAdapter);

		// All of these actions are routed to onReceive once the receiver is registered.
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);

		Btc4 = new BlueTooth4_C(mBluetoothAdapter);
		// 初始化 Bt4 事件源
		Btc4.eobject = Btc4.new BLEEventSourceObject();

		// Gets raw bytes or state strings from the BLE stack, told apart by the event source's
		// runtime class.
		Bdel = Btc4.new BleDataEventListener() {

			@Override
			public void fireCusEvent(BlueTooth4_C.BLEDataEvent bde) {
				// 提取读事务
				if (bde.getSource().getClass() == byte[].class) {
					// Appending under the class lock keeps readers that remove from the front from
					// seeing a half-updated list.
					synchronized (Comm_Bluetooth.class) {
						byte[] b = (byte[]) bde.getSource();
						for (int i = 0; i < b.length; i++)
							LB.add(b[i]);
					}
				}
				// 提取状态并上传
				if (bde.getSource().getClass() == String.class) {
					// State strings are matched by suffix. A connected or disconnected string
					// updates connectstate and is still forwarded by the branch below.
					if (((String) bde.getSource())
							.endsWith(BlueTooth4_C.STATE_CONNECTED)) {
						connectstate = CONNECTED;
					} else if (((String) bde.getSource())
							.endsWith(BlueTooth4_C.STATE_DISCONNECTED)) {
						connectstate = DISCONNECTED;
					}
					// writeState
					if (((String) bde.getSource())
							.endsWith(BlueTooth4_C.STATE_WRITESUS)) {
						// A write-success string only releases the framed sender's wait and is not
						// forwarded; every other string goes to ESO listeners as a DataEvent.
						wrtieready = true;
					} else {

						DataEvent evt = new DataEvent(bde.getSource());
						ESO.notifies(evt);
					}
				}

			}
		};

	}

	@Override
	public Object Comm_EventObject() {
		return ESO; 
	}
	
	/**
	 * 
	 * 连接状态
	 * 
	 * @return
	 */
	public int ConnectState() {

		return connectstate;
	}

	/** 字节数组转换成十六进制字符串 */
	public final String bytes_Hexstr(byte[] array) {
		// Each byte is masked to 0..255 and padded to two uppercase hex digits, so {0x0A, 0xFF}
		// gives "0AFF".
		StringBuffer sb = new StringBuffer(array.length);
		String temp;
		for (int i = 0; i < array.length; i++) {
			temp = Integer.toHexString(0xFF & array[i]);
			if (temp.length() < 2)
				sb.append(0);
			sb.append(temp.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 
	 * 字符串转换成十六进制字节数组
	 * 
	 * @param hex
	 *            String 需要转化的字符串
	 * @param l
	 *            int 需要转化的字符串的长度
	 * @param b
	 *            byte[] 转化后解析成的字节数组
	 * @return int 0:成功, 1:含非法字符, -1:参数错误
	 */
	public static int Str2Hex(String hex, int l, byte[] b) {
		// Returns -1 for an odd l or a null b. b must hold at least l/2 bytes. Each pair of
		// characters becomes one byte, so "1a" is uppercased to "1A" and gives 0x1A. A character
		// outside 0-9 and A-F returns 1 and leaves the bytes already written in place.
		if ((l % 2) != 0)
			return -1;
		if (b == null)
			return -1;
		byte low, hight;
		int i;
		for (i = 0; i < l; i += 2) {
			hight = (byte) "0123456789ABCDEF".indexOf(hex.toUpperCase(
					Locale.US).substring(i, i + 1));
			low = (byte) "0123456789ABCDEF".indexOf(hex.toUpperCase(
					Locale.US).substring(i + 1, i + 2));
			if ((hight == -1) || (low == -1))
				return 1;
			// The high nibble is shifted into the upper four bits and ORed with the low nibble.
			b[i / 2] = (byte) (((hight << 4) & 0xFF) | (low & 0xFF));
		}
		return 0;
	}

	/**
	 * byte转换成HEX String
	 * 
	 * @param bytes
	 *            byte[] 需要转化的字节数组
	 * @param l
	 *            int 需要转化的字节数组的长度
	 * @return String 转化后的字符串
	 */
	public static String bytes_Hexstr(byte[] bytes, int l) {
		// Converts only the first l bytes, so l must not exceed bytes.length.
		StringBuffer sb = new StringBuffer(bytes.length);
		String sTmp;
		for (int i = 0; i < l; i++) {
			sTmp = Integer.toHexString(0xFF & bytes[i]);
			if (sTmp.length() < 2)
				sb.append(0);
			sb.append(sTmp.toUpperCase());
		}
		return sb.toString();
	}

	/** 当前连接地址 */
	public String GetConnectAddr() {
		return cetaddress;
	}

	/**
	 * Returns a mask of the searches that failed to start: bit 1 for classic discovery, bit 2 for
	 * the LE scan, and 0 when all requested searches started.
	 */
	public int StartSearch(int carrytype, SearchCallback getd) {
		LogD.LOGD("StartSearch");

		cursearchoption = carrytype;
		int result = 0x0;
		this.SCallback = getd;
		// 经典蓝牙搜索
		if ((cursearchoption & ONLYBLUE) != 0) {
			// The receiver is registered at most once. A search without the classic flag
			// unregisters it, so classic broadcasts stop.
			if (!islis2) {
				Act.registerReceiver(this, intentFilter);
				islis2 = true;
			}

			if (!mBluetoothAdapter.startDiscovery()) {
				result |= SearchOption.Blue.value();
			} else
				result &= SearchOption.Blue.value();
		} else {
			if (islis2) {
				Act.unregisterReceiver(this);
				islis2 = false;
			}
		}
		// 4.0
		if ((cursearchoption & ONLYBLE) != 0) {
			// Attaching the BLE listener lets its data and state events flow while LE searching.
			if (!islis4) {
				Btc4.eobject.addBleDataEventListener(Bdel);
				islis4 = true;
			}
			if (!mBluetoothAdapter.startLeScan(mLeScanCallback)) {
				result |= SearchOption.BLE.value();
			} else
				result &= ~SearchOption.BLE.value();
		} else {
			if (islis4) {
				Btc4.eobject.delBleDataEventListener(Bdel);
				islis4 = false;
			}
		}
		// Once set, Connect with type 4 skips its own short pre-scan.
		ishadsearch = true;
		return result;
	}

	/**
	 * 
	 * 停止搜索
	 * 
	 * @return
	 * 
	 *         result: 0: 成功; 1: 停止搜索BT2.0失败
	 */
	public int StopSearch() {

		// Returns 1 only if cancelling classic discovery fails; stopping the LE scan reports no
		// result.
		LogD.LOGD("StopSearch");

		int result = 0;
		if ((cursearchoption & ONLYBLUE) != 0) {
			if (!mBluetoothAdapter.cancelDiscovery())
				result = 1;
		}
		// 4.0搜索停止
		if ((cursearchoption & ONLYBLE) != 0)
			mBluetoothAdapter.stopLeScan(mLeScanCallback);

		return result;
	}
	
	/** 注册接受BLUE2.0模块的连接状态回调 */
	public void SetBlueC2State(Blue2StateCallback getcallback){
		this.BSCallback = getcallback;
	}

	/**
	 * 
	 * 连接上一次句柄，错误返回-1
	 * 
	 * @return
	 */
	public int ReConnect() {

		// Reuses the address and type from the last successful Connect. Before one succeeds,
		// cetbluetype is still 0 and the result is -1.
		if (cetbluetype == 2)
			return Btc.ConnectBth(this.cetaddress);
		else if (cetbluetype == 4)
			return Btc4.ReConnect();
		else
			return -1;
	}

	/**
	 * 连接句柄，错误返回-1
	 * 
	 * @param address
	 *            设备地址
	 * @param type
	 *            蓝牙类型(2:经典蓝牙, 4:BLE)
	 * @return 成功返回0
	 */
	public int Connect(String address, int type) {

		// connectstate becomes CONNECTING whatever the outcome; later events or DisConnect change
		// it again.
		int result = -1;
		this.connectstate = CONNECTING;
		// 连接句柄
		if (type == 2) {
			// 自动监听器
			if (!islis2) {
				// The classic path needs the receiver for ACL connect and disconnect broadcasts,
				// and it detaches the BLE listener so only one stack reports events.
				Act.registerReceiver(this, intentFilter);
				islis2 = true;
			}
			// 4.0关闭
			if (islis4) {
				Btc4.eobject.delBleDataEventListener(Bdel);
				islis4 = false;
			}
			result = Btc.ConnectBth(address);
		} else if (type == 4) {
			// 没有搜索
			if (!ishadsearch) {
				// If no search has run since construction or the last reset, an LE scan runs for
				// about one second first, and the caller is blocked for that time.
				mBluetoothAdapter.startLeScan(mLeScanCallback);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ishadsearch = true;
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}

			if (!islis4) {
				Btc4.eobject.addBleDataEventListener(Bdel);
				islis4 = true;
			}

			if (islis2) {
				Act.unregisterReceiver(this);
				islis2 = false;
			}

			// True when the address differs from the last successful one, including when none is
			// stored yet. The result is passed to Btc4.ConnectBth.
			boolean isreconnect = !address.equals(this.cetaddress);
			// 判断是否Reset
			if (Btc4.IsReset()) {
				ResetBlueTooth();
				Btc4.isreset = false;
			}
			result = Btc4.ConnectBth(address, isreconnect);
		}

		// Only a result of 0 stores the address and type, so a failed attempt leaves the previous
		// target for ReConnect and Comm_Open.
		if (result == 0) {
			this.cetaddress = address;
			this.cetbluetype = type;
		}

		return result;
	}

	/**
	 * Branches on the stored type. With no type stored it returns -1 but still marks DISCONNECTED.
	 * The address and type are kept, so Comm_Open can connect again.
	 */
	public int DisConnect() {
		LogD.LOGD("Comm_disConnect");
		int result = -1;
		if (cetbluetype == 2) {
			result = Btc.DisconnectBth();
			if (islis2) {
				Act.unregisterReceiver(this);
				islis2 = false;
			}
		} else if (cetbluetype == 4) {
			result = Btc4.DisconnectBth();
			if (islis4) {
				Btc4.eobject.delBleDataEventListener(Bdel);
				islis4 = false;
			}
		}
		connectstate = DISCONNECTED;
		return result;
	}

	/**
	 * 蓝牙匹配(ConnectDevice的返回地址使用)
	 * 
	 * @param pwd
	 *            ：BT2.0为设备地址(含:号)，BT4.0为配对密码
	 * @return BT2.0返回配对状态; BT4.0返回0:配对成功，-1:失败
	 */
	public int ToMatch(String pwd) {
		// The argument's colon chooses the path: with one it is a classic device address, without
		// one it is a BLE password in hex.
		int ret = 0;
		// 带：号是BT2.0进行配置;不带是BT4.0配置
		if (pwd.contains(":")) {
			// For an unbonded device, createBond is called by reflection. Any exception from that
			// lookup or call returns -1.
			BluetoothDevice btDev = mBluetoothAdapter.getRemoteDevice(pwd);
			if (btDev.getBondState() == BluetoothDevice.BOND_NONE) {
				try {
					Method m = BluetoothDevice.class.getMethod("createBond");
					m.invoke(btDev);
				} catch (Exception e) {
					return -1;
				}
			}
			// Both wait loops measure from this same start time, so 20 seconds is their combined
			// limit. They poll the bond state without sleeping, and the method returns the last
			// state read, such as BOND_BONDED, or BOND_NONE after the time runs out.
			long timeold = System.currentTimeMillis();
			while (btDev.getBondState() == BluetoothDevice.BOND_NONE
					&& System.currentTimeMillis() - timeold <= 20000) {
			}
			ret = btDev.getBondState();
			// 配对状态开始
			while (ret == BluetoothDevice.BOND_BONDING
					&& System.currentTimeMillis() - timeold <= 20000) {
				ret = btDev.getBondState();
			}

			return ret;
		} else {
			// If the two-argument SetServiceUUIDs has not chosen a pairing characteristic, the
			// method returns 0 without sending anything.
			if (PwdBGC == null)
				return 0;
			byte[] b = null;
			try {
				b = Functional.hexstr_Bytes(pwd);
			} catch (Exception ex) {
				return -1;
			}
			// Stale buffered bytes are cleared first, so the reply read below belongs to this
			// request.
			Comm_Clear();
			LogD.LOGD("Comm_Write");
			// 配对密码不写入日志
			LogD.LOGD("Send:" + b.length + " bytes");

			if (Btc4.SendData(PwdBGC, b, 0, b.length)) {
			} else {
				return -1;
			}

			// Polls every 5 ms for up to readtimeout (5000 ms) until at least one byte arrives,
			// then takes every byte buffered at that moment.
			long older = System.currentTimeMillis();
			while (System.currentTimeMillis() - older < readtimeout) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException ex) {

				}
				if (LB.size() > 0)
					break;
			}
			Byte[] B = null;
			if (LB.size() == 0)
				return -1;
			byte[] rev;
			synchronized (Comm_Bluetooth.class) {
				B = LB.toArray(new Byte[LB.size()]);

				rev = new byte[B.length];
				for (int i = 0; i < B.length; i++) {
					rev[i] = B[i];
					LB.remove(0);
				}
			}

			// Succeeds only when the whole reply, as text from Functional.bytes_Hexstr, equals
			// "030001"; any other content or length gives -1.
			if (Functional.bytes_Hexstr(rev).equals("030001"))
				return 0;
			else
				return -1;
		}
	}

	/**
	 * 取消蓝牙的匹配(ConnectDevice的返回地址使用)
	 * 
	 * @param pwd
	 *            ：设备地址
	 * @return true:成功
	 */
	public boolean CancleMatch(String pwd) {
		// Classic only: calls removeBond by reflection on the given address, prints any reflection
		// exception and returns false in that case. For any other stored type it returns true
		// without doing anything.
		if (cetbluetype == 2) {
			BluetoothDevice btDev = mBluetoothAdapter.getRemoteDevice(pwd);
			Boolean returnValue = false;
			try {
				Method m = BluetoothDevice.class.getMethod("removeBond");
				returnValue = (Boolean) m.invoke(btDev);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return returnValue;
		} else {
			return true;
		}
	}

	/**
	 * Returns the adapter's state constant, or -1 when there is no adapter.
	 */
	public int getState() {
		if (mBluetoothAdapter != null)
			return mBluetoothAdapter.getState();
		else
			return -1;
	}

	/**
	 * BT重置
	 */
	public void ResetBlueTooth() {
		// Blocks for up to about 20 seconds: it disables the adapter, polls every 500 ms for up to
		// 10 s for STATE_OFF, fetches the default adapter again, enables it and waits the same way
		// for STATE_ON. It returns whether or not either state was reached.
		if (mBluetoothAdapter == null)
			return;
		// 设置搜索标识为重新搜索
		ishadsearch = false;
		mBluetoothAdapter.disable();
		long timeold = System.currentTimeMillis();
		while (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF
				&& System.currentTimeMillis() - timeold <= 10000) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		mBluetoothAdapter.enable();
		timeold = System.currentTimeMillis();
		while (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON
				&& System.currentTimeMillis() - timeold <= 10000) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/** 开启蓝牙 */
	private boolean Enable() {
		// Returns false when no adapter was ever obtained; otherwise it fetches the default
		// adapter again and returns the result of enable().
		LogD.LOGD("Enable");
		if (mBluetoothAdapter == null) {
			return false;
		}
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter.enable();
	}

	/** 关闭蓝牙 */
	private boolean Disable() {
		LogD.LOGD("Disable");
		if (mBluetoothAdapter == null) {
			return false;
		}
		return mBluetoothAdapter.disable();
	}

	/**
	 * 发送数据
	 * 
	 * @param data
	 *            发送的数据
	 * @param off
	 *            发送的数据偏移
	 * @param len
	 *            发送的数据长度
	 * @return 成功返回0，-1:异常
	 */
	protected int SendData(byte[] data, int off, int len) {
		// For BLE, data goes to CurBGC, the characteristic chosen by SetServiceUUIDs or SetUUID,
		// and the boolean result becomes 0 or -1. With no stored type the result is -1.
		if (cetbluetype == 2) {
			return Btc.SendData(data, off, len);
		} else if (cetbluetype == 4) {
			if (Btc4.SendData(CurBGC, data, off, len))
				return 0;
			else
				return -1;
		}

		return -1;
	}

	/**
	 * 分包发送数据
	 * 
	 * @param data
	 *            发送的数据
	 * @param off
	 *            发送的数据偏移
	 * @param len
	 *            发送的数据长度
	 * @param FrameCost
	 *            多长数据截一次
	 * @param Timeout
	 *            帧的超时发送时间ms
	 * @param FrameSwitch
	 *            多长数据截一次之后暂停的毫秒数
	 * @return 成功返回0，-1:异常，-2:无数据发送
	 */
	protected int SendData(byte[] data, int off, int len, int FrameCost,
			int Timeout, int FrameSwitch) {
		// FrameCost must be above 0. For len 45 and FrameCost 20 there are two full frames, bytes
		// 0-19 and 20-39 from off, then a 5-byte tail from off+40. If len is 0 nothing is sent and
		// -2 comes back.
		int status = -2;
		int count = len / FrameCost;
		int i = 0;
		for (; i < count; i++) {
			byte[] a = new byte[FrameCost];
			System.arraycopy(data, off + i * FrameCost, a, 0, FrameCost);
			if (cetbluetype == 2) {
				status = Btc.SendData(a, 0, a.length);
			} else if (cetbluetype == 4) {
				// Clearing the flag makes the wait below hold until the listener reports a write
				// success or Timeout ms pass.
				wrtieready = false;
				if (Btc4.SendData(CurBGC, a, 0, a.length))
					status = 0;
				else
					status = -1;
			}
			// Busy-waits without sleeping. Only the BLE listener sets wrtieready, so for the
			// classic type the loop ends on Timeout unless the flag is already true.
			long timeold = System.currentTimeMillis();
			while (System.currentTimeMillis() - timeold < Timeout
					&& !wrtieready)
				;

			// A failed frame stops the loop, and the check after the loop then skips the tail.
			if (status == -1)
				break;
			try {
				Thread.sleep(FrameSwitch);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		if (status != -1) {
			// The tail is sent with no wait or pause after it, and its result becomes the return
			// value; with no tail, the last frame's status is returned.
			int s = len % FrameCost;
			if (s != 0) {
				byte[] d = new byte[s];
				System.arraycopy(data, off + len - s, d, 0, s);
				if (cetbluetype == 2) {
					return Btc.SendData(d, 0, d.length);
				} else if (cetbluetype == 4) {
					if (Btc4.SendData(CurBGC, d, 0, d.length))
						return 0;
					else
						return -1;
				}
			}
		}
		return status;
	}

	/**
	 * 接收数据
	 * 
	 * @param data
	 *            接收数据存放处，设置接收数据的buffer
	 * @param off
	 *            存放的偏移
	 * @param len
	 *            存放的长度，若len=0则返回全部的数据大小
	 * @return Bt2.0(-1 异常,0 无数据返回,>0 有数据返回),Bt4.0(0 无数据,>0 读取的长度)
	 */
	protected int RevdData(byte[] data, int off, int len) {
		// 蓝牙2.0
		if (cetbluetype == 2) { // 蓝牙2.0
			// Classic reads are delegated. The BLE branch below waits on the shared buffer
			// instead.
			return Btc.RevdBth(data, off, len);
		} else if (cetbluetype == 4) { // 蓝牙4.0
			// Polls every 5 ms for up to readtimeout until LB holds len bytes or iswaiting is
			// cleared. With len 0 the size check passes after the first 5 ms sleep.
			iswaiting = true;
			long older = System.currentTimeMillis();
			while (System.currentTimeMillis() - older < readtimeout) {
				if (!iswaiting)
					break;
				try {
					Thread.sleep(5);
				} catch (InterruptedException ex) {
				}
				if (LB.size() >= len)
					break;

			}
			// An empty buffer gives 0, even after the full timeout.
			if (LB.size() == 0)
				return 0;
			Byte[] B = null;
			synchronized (Comm_Bluetooth.class) {
				// Takes len bytes when that many are buffered, otherwise everything buffered,
				// which is also the case when len is 0. For len 10 with 4 buffered it copies 4;
				// with 15 buffered it copies 10 and leaves 5.
				int c = len;
				if ((len != 0) && (LB.size() >= len)) {
					c = len;
				} else {
					c = LB.size();
				}
				boolean extisclear = false;
				// When len is 0 and more bytes are buffered than data can hold, data.length - off
				// bytes are copied and the rest is discarded. For data of 64, off 0 and 100
				// buffered, 64 are copied and 36 dropped.
				if (LB.size() > data.length && len == 0) {
					c = data.length - off;
					extisclear = true;
					LogD.LOGD("read error:LB size=" + LB.size() + " buffer is "
							+ data.length);
				}
				// If LB is larger than c, toArray returns a new array of full size; only its first
				// c entries are used.
				B = LB.toArray(new Byte[c]);
				// Running total of bytes received, set back to 0 by Comm_ResetStatistics.
				revcount += c;
				for (int i = 0; i < c; i++) {
					data[off + i] = B[i];
					// Removing from the front each time keeps the remaining bytes in arrival order
					// for the next read.
					LB.remove(0);
				}
				if (extisclear) {
					LB.clear();
					LogD.LOGD("read error-clear buffer:LB size=" + LB.size());
				}
				return c;
			}

		}
		return -1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Found devices go only to the SearchCallback and produce no DataEvent.
		String action = intent.getAction();
		BluetoothDevice device = null;

		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// 找到设备
			// 搜索到设备返回设备信息
			device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
					(short) 0);
			CommBlueDev dBlueDev = new CommBlueDev(device, rssi);
			if (SCallback != null){
				Log.d("MYINFO", "Found:" + dBlueDev.getName() + " "+ dBlueDev.getAddress());
				SCallback.OnSearch(dBlueDev);
			}

			return;
		}

		// Each other action is forwarded as its action string, except ACL connected and
		// disconnected, which become STATE_CONNECTED and STATE_DISCONNECTED.
		String tran = action.toString();
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			// 已连接状态
			connectstate = CONNECTED;
			tran = STATE_CONNECTED;
		}

		if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			// 断开链接状态
			connectstate = DISCONNECTED;
			tran = STATE_DISCONNECTED;
		}
		// 若设备的配对状态改变，则BluetoothDevice.ACTION_BOND_STATE_CHANGED会被广播
		if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			// A bond change marks the link as CONNECTING and prints the new bond state; the raw
			// action string is then forwarded.
			connectstate = CONNECTING;
			device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int bond = device.getBondState();

			System.out.println("bond:" + String.valueOf(bond));
		}

		Log.d("MYINFO", "Bt2:" + tran);
		DataEvent evt = new DataEvent(tran);
		ESO.notifies(evt);
	}

	/**
	 * 获取BT4.0的所有服务
	 * 
	 * @param servicecount
	 * @return
	 */
	public List<BlueTooth4_C.BLEServices> FindServices(int servicecount) {
		// Returns null for the classic type, for no stored type, or when no services are found.
		// Otherwise each GATT service is wrapped with its characteristics' UUID strings and the
		// fixed description "Unknown characteristic".
		LogD.LOGD("Bt4 FindServices");
		if (cetbluetype == 2) {

		} else if (cetbluetype == 4) {
			List<BluetoothGattService> list = Btc4.FindService(servicecount);

			if ((list == null) || (list.size() == 0))
				return null;
			List<BlueTooth4_C.BLEServices> TBS = new ArrayList<BlueTooth4_C.BLEServices>();
			for (BluetoothGattService s : list) {
				List<BluetoothGattCharacteristic> cc = s.getCharacteristics();
				List<BlueTooth4_C.BLECharater> ListB = new ArrayList<BlueTooth4_C.BLECharater>();
				for (BluetoothGattCharacteristic c : cc)
					ListB.add(Btc4.new BLECharater(c.getUuid().toString(),
							"Unknown characteristic"));
				TBS.add(Btc4.new BLEServices(s.getUuid().toString(), ListB));
			}
			return TBS;
		}
		return null;
	}
	
	/**
	 * 是否设置UUID
	 * */
	private boolean setuuid;
	/**
	 * 是否已经设置了UUID
	 * @return
	 */
	public boolean IssetUUID(){
		// True after a SetServiceUUIDs call accepted its arguments, until ResetUUID.
		return setuuid;
	}
	
	/**
	 * Reset UUID
	 * */
	public void ResetUUID(){
		// Clears the UUIDs and the read list held by Btc4. CurBGC and PwdBGC stay set.
		Btc4.UUID_BLH_COMMUNICATIONDATASEVICE = null;
		Btc4.UUID_BLH_COMMUNICATIONDATANOTITY_READ = null;
		Btc4.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE = null;
		Btc4.UUID_BLH_COMMUNICATIONDATANOTITY_PASS = null;
		Btc4.UUID_BLH_COMMUNICATIONDATANOTITY_READ_List.clear();
		setuuid = false;
	}
	
	public UUID GetUUID(String key){
		// key must not be null. Unknown keys return null, and a key whose UUID was never set or
		// was reset also yields null.
		if(key.equals(UUID_SERVICE))
			return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE;
		else if(key.equals(UUID_READ))
			return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ;
		else if(key.equals(UUID_WRITE))
			return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE;
		else if(key.equals(UUID_PASS))
			return BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS;
		else
			return null;
	}

	/**
	 * 设置UUID作为读写和服务
	 * 
	 * @param Service
	 * @param ReadUUID
	 * @param WriteUUID
	 * @return Bt4返回true成功;false失败
	 *         /Bt2.0返回false
	 */
	public boolean SetServiceUUIDs(String Service, String ReadUUID,
			String WriteUUID) {
		// Returns false for the classic type or for any empty argument. Each UUID string must
		// parse with UUID.fromString, which throws on malformed text.
		if (cetbluetype == 2) {
			return false;
		} else if (cetbluetype == 4) {

			if ("".equals(Service) || "".equals(ReadUUID) || "".equals(WriteUUID))
				return false;

			setuuid = true;

			BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE = UUID
					.fromString(Service);
			if (!"".equals(ReadUUID))
				BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ = UUID
						.fromString(ReadUUID);
			if (!"".equals(WriteUUID))
				BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE = UUID
						.fromString(WriteUUID);
			// Looks for the first service whose UUID text ends with the requested service. There
			// the write characteristic becomes CurBGC, and the write and read characteristics get
			// notification turned on when they support notify.
			List<BluetoothGattService> services = Btc4.getSupportedGattServices();
			for (int i = 0; i < services.size(); i++) {
				if (services
						.get(i)
						.getUuid()
						.toString()
						.endsWith(
								BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE
										.toString())) {

					List<BluetoothGattCharacteristic> Characteristics = services
							.get(i).getCharacteristics();
					for (int j = 0; j < Characteristics.size(); j++) {
						String UUIDs = Characteristics.get(j).getUuid().toString()
								.trim();
						if (BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE!=null&&UUIDs
								.endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_WRITE
										.toString().trim())) {
							if ((Characteristics.get(j).getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								Btc4.setCharacteristicNotification(
										Characteristics.get(j), true);
							}
							CurBGC = Characteristics.get(j);
						}
						if (BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ!=null&&UUIDs
								.endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_READ
										.toString().trim())) {
							if ((Characteristics.get(j).getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								Btc4.setCharacteristicNotification(
										Characteristics.get(j), true);
							}
						}

					}

					// true is returned whether or not the service was found, so it only means the
					// arguments were accepted.
					return true;
				}
			}
			return true;

		}
		return true;
	}

	/**
	 * 设置UUID的服务和配对密码UUID
	 * 
	 * @param Service
	 * @param PassUUID
	 * @return Bt4返回true成功;false失败
	 *         /Bt2.0返回false
	 */
	public boolean SetServiceUUIDs(String Service, String PassUUID) {
		// Same service search as the three-argument form, but it picks the password
		// characteristic, which becomes PwdBGC for ToMatch.
		if (cetbluetype == 2) {
			return false;
		} else if (cetbluetype == 4) {
			if ("".equals(Service) || "".equals(PassUUID))
				return false;

			this.setuuid = true;
			BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE = UUID
					.fromString(Service);

			if (!"".equals(PassUUID))
				BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS = UUID
						.fromString(PassUUID);

			List<BluetoothGattService> services = Btc4.getSupportedGattServices();
			for (int i = 0; i < services.size(); i++) {
				if (services
						.get(i)
						.getUuid()
						.toString()
						.endsWith(
								BlueTooth4_C.UUID_BLH_COMMUNICATIONDATASEVICE
										.toString())) {

					List<BluetoothGattCharacteristic> Characteristics = services
							.get(i).getCharacteristics();
					for (int j = 0; j < Characteristics.size(); j++) {
						String UUIDs = Characteristics.get(j).getUuid().toString()
								.trim();
						if (BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS!=null&&UUIDs
								.endsWith(BlueTooth4_C.UUID_BLH_COMMUNICATIONDATANOTITY_PASS
										.toString().trim())) {
							if ((Characteristics.get(j).getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								Btc4.setCharacteristicNotification(
										Characteristics.get(j), true);
							}
							// ToMatch writes the password to this characteristic and then reads
							// the reply from LB.
							this.PwdBGC = Characteristics.get(j);
						}

					}

					return true;
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * 根据服务和通道UUID设置广播
	 * 
	 * @param Service
	 * @param ChannelUUID
	 * @param isWrite
	 * @return Bt4.0返回true成功;false失败
	 *         Bt2.0返回false
	 */
	public boolean SetUUID(String Service, String ChannelUUID, boolean isWrite) {
		// Service and ChannelUUID are matched as suffixes of the full UUID text. ChannelUUID is
		// also parsed by UUID.fromString when it joins the read list, so it must be a full UUID
		// string there.
		if (cetbluetype == 2) {
			return false;
		} else if (cetbluetype == 4) {
			if ("".equals(ChannelUUID))
				return false;

			List<BluetoothGattService> services = Btc4.getSupportedGattServices();

			for (int i = 0; i < services.size(); i++) {
				if (services.get(i).getUuid().toString().endsWith(Service)) {

					List<BluetoothGattCharacteristic> Characteristics = services
							.get(i).getCharacteristics();
					for (int j = 0; j < Characteristics.size(); j++) {
						String UUIDs = Characteristics.get(j).getUuid().toString()
								.trim();
						if (UUIDs.endsWith(ChannelUUID)) {
							int func = Characteristics.get(j).getProperties();
							if ((func | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								Btc4.setCharacteristicNotification(
										Characteristics.get(j), true);
								Btc4.UUID_BLH_COMMUNICATIONDATANOTITY_READ_List
										.add(UUID.fromString(ChannelUUID));
							}
							// With isWrite, the characteristic becomes CurBGC only if it has a
							// write or write-without-response property.
							if (isWrite) {
								if ((func & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
									CurBGC = Characteristics.get(j);
								}
							}

							// Returns at the first matching characteristic; true is also returned
							// when nothing matched.
							return true;
						}
					}

					return true;
				}
			}
			return true;

		}
		return true;
	}

	@Override
	public boolean Comm_Open() throws CommunicationException {
		LogD.LOGD("Comm_Open");
		// Before any successful Connect, the stored type is 0, so Connect returns -1 and this
		// returns false.
		if (ConnectState() == CONNECTED) {
			return true;
		} else {

			if (Connect(cetaddress, cetbluetype) == 0)
				return true;
			else
				return false;
		}
	}

	@Override
	public void Comm_Close() {
		LogD.LOGD("Comm_Close");
		DisConnect();
	}

	@Override
	public int Comm_Read(byte[] bData, int nOffset, int nLength)
			throws CommunicationException {
		// On success, logs the bytes just read, starting at nOffset, as hex.
		int count = RevdData(bData, nOffset, nLength);
		if (count > 0) {
			if (true == true) {
				String datastring = "Read:";
				for (int i = nOffset; i < count + nOffset; i++) {
					datastring = datastring
							+ Functional.byte_HexString(bData[i]) + " ";
				}

				LogD.LOGD(datastring);
			}

		}
		return count;
	}

	@Override
	public int Comm_Write(byte[] bData, int nOffset, int nLength)
			throws CommunicationException {
		// Logs every outgoing byte as hex, then uses the plain send when framec is 0 and the
		// framed send otherwise.
		if (true == true) {
			String datastring = "Send:";
			for (int i = nOffset; i < nLength + nOffset; i++) {
				datastring = datastring + Functional.byte_HexString(bData[i])
						+ ' ';
			}

			LogD.LOGD(datastring);

		}
		int result = -2;
		if (framec == 0)
			result = SendData(bData, nOffset, nLength);
		else
			result = SendData(bData, nOffset, nLength, framec, framet, framesw);
		return result;
	}

	@Override
	public void Comm_SetBaudRate(int baudRate) throws CommunicationException {
	}

	@Override
	public int Comm_GetBaudRate() {
		return 0;
	}

	/**
	 * The argument is ignored, so BLE reads keep the 5000 ms readtimeout.
	 */
	@Override
	public void Comm_SetReadTimeout(int readTimeout)
			throws CommunicationException {

	}

	@Override
	public void Comm_SetWriteTimeout(int writeTimeout)
			throws CommunicationException {

	}

	@Override
	public void Comm_Clear() {
		// BLE: clears the buffer, sleeps 50 ms and repeats while bytes keep arriving, for up to
		// 500 ms, so a reply still streaming in is dropped too. If the stream has stopped, it
		// returns after one 50 ms pause.
		if (cetbluetype == 2) {
			Btc.CleaarBth();

		} else if (cetbluetype == 4) {

			LogD.LOGD("Comm_Clear:" + String.valueOf(LB.size()));
			// Serializes concurrent clears on one instance. The listener can still append under
			// the class lock between passes, which the loop condition catches.
			synchronized (this) {
				long older = System.currentTimeMillis();
				do {
					synchronized (Comm_Bluetooth.class) {
						LB.clear();
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException ex) {
					}

				} while (LB.size() >= 1
						&& System.currentTimeMillis() - older < 500);
			}
		}
	}

	@Override
	public String Comm_GetAddr() {
		return GetConnectAddr();
	}

	@Override
	public boolean Comm_SetAddr(Object obj) throws CommunicationException {
		return false;
	}

	@Override
	public boolean Comm_SetParam(String paramName, Object obj)
			throws CommunicationException {
		// "command_stop_revd" is acted on, not stored; other names are stored, replacing an
		// earlier value under the same name.
		if (paramName.equals("command_stop_revd"))
			this.iswaiting = false;
		else
			this.paramo.put(paramName, obj);

		return true;
	}

	@Override
	public Object Comm_GetParam(String paramName) {
		// Returns null for a name never set.
		if(paramo.containsKey(paramName)){
			return paramo.get(paramName);
		}
		return null;
	}

	/** 分包长度 */
	int framec = 0;
	/** 分包切换延时 */
	int framesw = 0;
	/** 分包传输切换超时时间 */
	int framet = 0;
	/** 接收到的数据长度统计 */
	long revcount = 0;

	/**
	 * 设置分包传输参数
	 * 
	 * @param framecost
	 *            每包数据的长度(0为不分包传输)
	 * @param frametimeout
	 *            数据传送时等待接收端响应的超时时间(ms)
	 * @param frameswitch
	 *            分包时每包数据间的切换延时(ms)
	 * 
	 * */
	public void SetFrameParams(int framecost, int frametimeout, int frameswitch) {
		// A framecost of 0 makes Comm_Write use the unframed send.
		framec = framecost;
		framet = frametimeout;
		framesw = frameswitch;
	}

	/**
	 * 设置分包传输参数
	 * 
	 * @param framecost
	 *            每包数据的长度(0为不分包传输)
	 * @param frametimeout
	 *            数据传送时等待接收端响应的超时时间(ms)
	 */
	public void SetFrameParams(int framecost, int frametimeout) {
		// Same as the three-argument form with no pause between frames.
		framec = framecost;
		framet = frametimeout;
		framesw = 0;
	}

	@Override
	public int Comm_ResetStatistics() {
		// Btc4's own counter is reset only for BLE; the local revcount is always set to 0.
		if (cetbluetype == 4) {
			Btc4.ResetRevdDatacount();
		}
		revcount = 0;
		return 0;
	}

	/**
	 * 获取蓝牙类型
	 * @return int
	 */
	public int getRemoveType(){
		// Returns 2 or 4 from the last successful Connect, or 0 before any.
		return cetbluetype;
	}
}
