/*
 * Connects the command bus to the BLE link as a singleton. A connect request (code 5) is tracked
 * under a fixed command ID and resolved by BleClient's connect callbacks. Other requests go to
 * RequestDispatcher, whose handlers send bytes through send, which also tracks each request for
 * its response or timeout. Incoming packets are unpacked, parsed by ResponseDispatcher and matched
 * to their request by TimeoutTracker. Scan results and disconnects are broadcast to bus handlers
 * as type 1 commands.
 */
package lock.open.com.common.ble;

import com.clj.fastble.data.BleDevice;

import java.util.List;

import lock.open.com.common.bus.Command;
import lock.open.com.common.bus.MessageBus;
import lock.open.com.common.handler.BaseHandler;
import lock.open.com.common.handler.ConnectBleHandler;
import lock.open.com.common.request.ConnectBleRequest;
import lock.open.com.common.request.Request;
import lock.open.com.common.response.BleConnectResponse;
import lock.open.com.common.response.Response;
import lock.open.com.common.util.Frame;

public class BleHub {

    /**
     * Created when the class loads, which also builds the BleClient, so AppManager's context must
     * already be set at that point.
     */
    private static BleHub instance = new BleHub();

    private RequestDispatcher requestDispatcher = new RequestDispatcher();

    private TimeoutTracker tracker = new TimeoutTracker();

    /**
     * Incoming path: a complete packet goes to Frame.unpack, then to ResponseDispatcher, then to
     * tracker.onResponse, and finally to the handler tracked for that command ID.
     */
    private BleClient bleClient = new BleClient(new BleClient.PacketListener() {

        @Override
        public void onPacket(byte[] bytes) {
            BleHub.this.onBleData(bytes);
        }
    });

    private ResponseDispatcher responseDispatcher = new ResponseDispatcher(new ResponseDispatcher.ResponseListener() {
        @Override
        public void onResponse(Response response) {
            tracker.onResponse(response);
        }
    });

    public static BleHub getInstance() {
        return instance;
    }

    /**
     * Must run before any request is tracked, because tracker.start creates the timer that track
     * schedules on.
     */
    public void init() {
        responseDispatcher.start();
        requestDispatcher.start();
        tracker.start();
    }

    public void handleRequest(Command request) {

        if (requestDispatcher != null) {

            // A connect is not sent to a handler. It is tracked under the fixed ID -1000, which
            // notifyConnectResult reuses, so only one connect can be pending and a new one
            // replaces the earlier timer.
            if (request.getCode() == 5) {
                ((ConnectBleRequest) request.getPayload()).setCmdID(-1000);
                tracker.track((ConnectBleRequest) request.getPayload(), new ConnectBleHandler((ConnectBleRequest) request.getPayload()));

                // When that MAC is already connected, success is reported at once, because
                // connect2 would fire no callback in that case.
                if (!bleClient.isConnected2(((ConnectBleRequest) request.getPayload()).getMac()))
                    bleClient.connect2(((ConnectBleRequest) request.getPayload()).getMac());
                else
                    notifyConnectResult(((ConnectBleRequest) request.getPayload()).getMac(), true);

            } else {
                requestDispatcher.dispatch(request);
            }
        }
    }

    private void onBleData(byte[] bytes) {
        byte[] frame = Frame.unpack(bytes);
        responseDispatcher.onData(frame);
    }

    public void scanDevices(long timeout, String bleName) {
        bleClient.startScan(timeout, bleName);
    }

    public void notifyBus(Command command) {
        if (command == null) {
            return;
        }
        MessageBus.getInstance().notifyHandlers(command);
    }

    public void send(byte[] bytes, Request request, BaseHandler callback) {

        // The write goes to the same service and characteristic on which BleClient enables
        // notifications.
        bleClient.write2(bytes, "f000c0e0-0451-4000-b000-000000000000", "f000c0e1-0451-4000-b000-000000000000");

        tracker.track(request, callback);
    }

    public void notifyScanResult(List<BleDevice> scanResultList, String bleName) {
        Command command = new Command();
        command.setType(1);

        // Only the name "BLEKEY_" selects code 4 (code 3 when the scan finishes); every other name
        // uses code 2 (code 1 when it finishes), all under type 1.
        if(!bleName.equals("BLEKEY_"))
            command.setCode(2);
        else
            command.setCode(4);

        command.setPayload(scanResultList);
        MessageBus.getInstance().notifyHandlers(command);
    }

    public void notifyScanFinished(List<BleDevice> scanResultList, String bleName) {
        Command command = new Command();
        command.setType(1);

        if(!bleName.equals("BLEKEY_"))
            command.setCode(1);
        else
            command.setCode(3);

        command.setPayload(scanResultList);
        MessageBus.getInstance().notifyHandlers(command);

    }

    public void notifyConnectResult(String mac, boolean b) {

        BleConnectResponse bleConnectResponse = new BleConnectResponse();
        bleConnectResponse.setCmdID(-1000);
        bleConnectResponse.setStatue(b);
        bleConnectResponse.setMac(mac);

        // Goes to the tracker, not the bus: the ConnectBleHandler tracked for the connect receives
        // it, and it is ignored if no connect is pending.
        tracker.onResponse(bleConnectResponse);
    }

    /**
     * A disconnect is broadcast as type 1, code 6, with the MAC and the active-disconnect flag; no
     * tracked request is resolved here.
     */
    public void notifyDisconnect(String mac, boolean b) {
        {

            Command command = new Command();
            command.setType(1);

            command.setCode(6);

            BleConnectResponse bleConnectResponse = new BleConnectResponse();
            bleConnectResponse.setStatue(b);
            bleConnectResponse.setMac(mac);

            command.setPayload(bleConnectResponse);

            MessageBus.getInstance().notifyHandlers(command);
        }
    }
}
