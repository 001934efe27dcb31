/* Stand-in for the Zicox printer SDK (a device): writes to the printer connected in PrintCOnfig's socket. */
package zpSDK.zpSDK;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.milavan.blueprint.PrintCOnfig;

public class zpBluetoothPrinter {

    public zpBluetoothPrinter(Context context) {
    }

    public boolean Write(byte[] data) {
        BluetoothSocket socket = PrintCOnfig.getInstance().getBluetoothSocket();
        if (socket == null) {
            return false;
        }
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
