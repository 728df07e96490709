/*
 * Holds two maps, pendingAcks and sessions, in static fields and checks incoming file transfer
 * responses against pendingAcks by response id.
 */
package app.command;

import com.vivo.remotecontrol.database.bean.FileTransferBaseResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferAckHandler {
    public static Map pendingAcks;
    public static Map sessions;

    /**
     * Each construction replaces both shared static maps, dropping whatever earlier instances had
     * stored.
     */
    public TransferAckHandler() {
        pendingAcks = new ConcurrentHashMap<>();
        sessions = new ConcurrentHashMap(10);
    }

    public boolean handleResponse(FileTransferBaseResponse response) {
       int ack= response.getAck();
       // A zero ack returns false at once, before any lookup.
       if(ack==0){
           return false;
       }
       String id=response.getId();
       Object ackResponse=pendingAcks.get(id);

       return false;
    }
}
