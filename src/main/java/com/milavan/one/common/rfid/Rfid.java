/*
 * Reads RFID tags while a trigger key is held and types the first accepted tag code into the
 * focused input. init connects through ModuleController, and its listener moves status between 0,
 * 1 and 2. onKeyDown starts an inventory and onKeyUp stops it; doTagInventory then hands the
 * collected tagList to showlist, which picks a tag, debounces it and commits it through
 * setCommitText. All state is static, so there is one reader state per process, and writeToLog
 * separately appends lines to a daily file.
 */
package com.milavan.one.common.rfid;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.supoin.rfidservice.sdk.ModuleController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Rfid {
    /**
     * Reflected InputMethodManager method, looked up on the first commit and reused afterwards.
     */
    private static Method setCommitText;
    /**
     * 0 lets init run, 1 is set by init before connecting so repeat calls return early, and 2 is
     * set by onConnect(true); error, disconnect and a failed connect drop it back to 0.
     */
    private static volatile int status = 0;
    /**
     * Kept from the latest init call even when init returns early, and used by setCommitText to
     * reach the input method service.
     */
    private static Context ctx;
    private static Rfid instance;
    private static String DEFAULT_INIT_ERROR = "RFID设备初始化失败";

    private static ModuleController moduleController;
    /**
     * lastTime and lastCode record the last committed tag for the debounce in showlist; dropped
     * reads do not update them.
     */
    private static long lastTime;
    private static String lastCode;

    /**
     * A single thread, so writeToLog tasks run one at a time in call order.
     */
    private static volatile Executor executors = Executors.newSingleThreadExecutor();
    /**
     * Counts consecutive stops that returned an empty tag list; connect, disconnect, error and any
     * non-empty list reset it to 0.
     */
    private static volatile int readTime = 0;

    public static void init(final Context context) {
        ctx = context;
        if (status != 0){
            return;
        }
        Log.d(Rfid.class.getName(), "===初始化");
        status = 1;
        moduleController = ModuleController.getInstance(context, new ModuleController.DataListener() {
            @Override
            public void onServiceStarted() {
                super.onServiceStarted();
            }

            @Override
            public void onGetParameters(int param, int value) {
                super.onGetParameters(param, value);
                if (param == 2) {
                    Log.d("PARA_SESSION", "=========== getSessionValue====");
                }
            }


            @Override
            public void onSetParameters(int param, boolean ok) {
                super.onSetParameters(param, ok);

                if (ok) {
                    Toast.makeText(context, "set success!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "set failed!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError() {
                // Returning to 0 lets the next trigger press call init again.
                status = 0;
                readTime = 0;
                Log.e("Rfid","onError()");
                Toast.makeText(context, "RFID模块不存在", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onConnect(boolean connected) {
                Log.e("Rfid","onConnect()"+connected);
                if (connected) {
                    status = 2;
                    // 模块初始连接成功，此时可执行获取参数或配置参数操作
                    Log.d(Rfid.class.getName(), "===初始化成功");
                    Toast.makeText(context, "RFID连接成功", Toast.LENGTH_SHORT).show();

                    moduleController.moduleGetParameters(4);
                    readTime = 0;
                } else {
                    status = 0;
                    readTime = 0;
                    Toast.makeText(context, DEFAULT_INIT_ERROR, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDisConnect(boolean disconnected) {
                Log.e("Rfid","onDisConnect()"+disconnected);
                status = 0;
                readTime = 0;
                // 模块断开连接
                Toast.makeText(context, "RFID设备断开连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInventoryTag(byte[] epc, byte[] tid, byte[] pc, byte[] user, byte ant, float rssi, float phase) {
                super.onInventoryTag(epc, tid, pc, user, ant, rssi, phase);
                System.out.println("onInventoryTag");
            }

            @Override
            public void onInventoryNewTag(byte[] epc, byte[] tid, byte[] pc, byte[] user, byte ant, float rssi, float phase) {
                super.onInventoryNewTag(epc, tid, pc, user, ant, rssi, phase);
            }

            @Override
            public void onSetBeep() {
                super.onSetBeep();
            }
        });
    }

    //触发器是否触发、松开事件
    private static volatile boolean isInventory = false, isUp = true;

    /**
     * Any key release re-arms onKeyDown through isUp; only the two trigger codes stop a running
     * inventory, and isInventory is cleared first so doTagInventory takes its stop branch.
     */
    public synchronized static void onKeyUp(int keyCode) {
        isUp = true;
        if (keyCode == 262 || keyCode == 261) {
            try {
                if (!isInventory) return;
                isInventory = false;
                doTagInventory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isUp makes a held key count once until onKeyUp. With no connection the first press only
     * starts init and reads nothing, and while connecting it shows a wait message. Otherwise it
     * sets isInventory before doTagInventory so that method starts reading.
     */
    public synchronized static void onKeyDown(int keyCode,Context context) {
        if (isUp) {
            isUp = false;
            if (keyCode == 262 || keyCode == 261) {
                if (status == 0) {
                    init(context);
                    return;
                } else if (status == 1) {
                    Toast.makeText(context, "正在连接，请等待", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isInventory) {
                    isInventory = true;
                } else {
                    return;
                }
                doTagInventory();
            }
        }
    }

    /**
     * Chooses start or stop by isInventory, so callers set the flag first. Starting clears tagList
     * so the later stop reports only tags read during this press; stopping passes the list to
     * showlist.
     */
    public static void doTagInventory() {
        if (isInventory) {
            System.out.println("doTagInventory down");
            Log.d("hello", "doTagInventory down");
            moduleController.tagList.clear();
            moduleController.moduleInventoryTag();
        } else {
            System.out.println("doTagInventory up");
            moduleController.moduleStopInventoryTag();
            showlist(moduleController.tagList);
        }
    }


    /**
     * Updates readTime, then takes the first entry whose epcTid passes validate; the loop stops
     * there.
     */
    private static void showlist(List<HashMap<String, String>> mlist) {
        System.out.println("doTagInventory up" + mlist.size());
        try {
            String result = "";
            StringBuilder arrStr = new StringBuilder();
            if (mlist != null && mlist.size() == 0) {
                readTime++;
            } else {
                readTime = 0;
            }
            for (Map<String, String> map : mlist) {
                String epcTid = map.get("epcTid");
                String count = map.get("count");
                String pc = map.get("pc");
                String rssi = map.get("rssi");
                if (epcTid != null) {
                    arrStr.append("EPC:" + epcTid);
                }
                if (count != null) {
                    arrStr.append(",Count:" + count);
                }
                if (pc != null) {
                    arrStr.append(",PC:" + pc);
                }
                if (rssi != null) {
                    arrStr.append(",RSSI:" + rssi);
                }
                arrStr.append("\n");
                if (!validate(epcTid)){
                    continue;
                }
                // 取第一个有效标签
                result =epcTid;
                break;
            }




            if (!TextUtils.isEmpty(result)){

                // Any tag within 500 ms of the last commit is dropped, and the same tag is also
                // dropped until 1000 ms have passed. Example: A committed at 0; at 300 any tag is
                // dropped; at 700 A is dropped but B is committed and lastTime becomes 700; A at
                // 1800 is committed.
                if (System.currentTimeMillis() - lastTime < 500) {
                    return;
                } else {

                    if (result.equals(lastCode) && System.currentTimeMillis() - lastTime < 1000) {
                        return;
                    } else {
                        lastTime = System.currentTimeMillis();
                        lastCode = result;
                    }
                }


                setCommitText(result);
            }



        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up setCommitText among InputMethodManager's declared methods by reflection and sends
     * the text with CRLF appended. ctx must be set by init first; any exception is caught and
     * returns false.
     */
    private static boolean setCommitText(String txt) {

        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (setCommitText == null) {
                setCommitText = InputMethodManager.class.getDeclaredMethod("setCommitText", new Class[]{String.class});
                setCommitText.setAccessible(true);
            }

            if (setCommitText != null) {
                setCommitText.invoke(imm, txt + "\r\n");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads epcTid as hex into a long, writes it back in decimal, and parses the six digits ending
     * seven places from the end as yyMMdd. Example: decimal 2301151234567 (13 digits) gives
     * substring(0,6) = 230115. A null or out-of-range hex value, or fewer than 13 digits, throws
     * inside the try; the catch swallows it and valid is returned as it stands.
     */
    private static boolean validate(String epcTid){

        boolean valid = true;
        try {
            String str = String.valueOf(Long.valueOf(Long.parseLong(epcTid, 16)));
            int len = str.length();
            String s = str.substring(len-13,len-7);
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
            Date parse = sdf.parse(s);
            if (parse == null){
                valid = false;
            }
        }catch (Exception e){

        }
        return valid;
    }


    /**
     * Status is reset only when a controller exists; after that the next trigger press runs init
     * again.
     */
    public static void close() {
        if (moduleController != null) {
            moduleController.close();
            status = 0;
        }
    }

    private static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    /**
     * Appends str and a CRLF, UTF-8 encoded, to a file named after today's date (yyyy-MM-dd.txt)
     * in the rfid folder of external storage, creating the folder when absent. The work runs on
     * the executor, so the method returns before the write; I/O errors are swallowed and the
     * stream is closed in finally.
     */
    public static void writeToLog(final String str,final Context context)
    {

        if (executors == null){
            executors = Executors.newSingleThreadExecutor();
        }
        executors.execute(new Runnable() {
            @Override
            public void run() {

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/rfid/";
                System.out.println("filePath"+filePath);

                if (!(new File(filePath).exists())){
                    new File(filePath).mkdirs();
                }

                String fileName = dateFormat.format(new Date())+".txt";
                try {
                    if (!(new File(fileName).exists())){
                        new File(fileName).createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(filePath+File.separator+fileName,true);
                    byte [] bytes = str.getBytes(Charset.forName("UTF-8"));
                    fout.write(bytes);
                    byte[] bt = "\r\n".getBytes();
                    fout.write(bt);
                }
                catch(FileNotFoundException e){
                } catch(IOException e){
                } catch(Exception e){
                } finally{
                    if(null != fout){
                        try {
                            fout.close();
                        } catch(IOException e){
                        }
                    }
                }
            }
        });
    }
}
