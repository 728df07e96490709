package com.vivo.remotecontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.command.RemoteControlWsHelper;

/** Job 20: the file-transfer socket's holder keeps the opened socket, tells its listeners each state, and drops it on close. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferServiceTest {

    @Test
    public void keepsTheOpenedSocketReportsStatesAndClosesIt() {
        FileTransferService service = FileTransferService.getInstance(RuntimeEnvironment.getApplication());
        List<Integer> states = new ArrayList<>();
        service.addStateListener(new FileTransferService.StateListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onStateChanged(int stateCode) {
                states.add(stateCode);
            }
        });

        RemoteControlWsHelper socket = new RemoteControlWsHelper("ws://127.0.0.1:1/ws", "code", "app", 1, 30,
                "Phone", "Model", "token", 0);
        service.connectionCallback.onResult(socket);
        service.connectionCallback.onState(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(socket, service.webSocket);
        assertSame(service.messageCallback, socket.messageListener);
        assertEquals(1, service.connectState);
        assertTrue(states.contains(1));

        service.closeConnection("done");
        assertEquals(0, service.connectState);
        assertNull(service.webSocket);
    }
}
