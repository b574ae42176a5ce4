package com.welvorix.dpsiplib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obdafen.qcloudsdk.DpCloudHelper;
import com.welvorix.dpsiplib.log.LogClient;
import com.welvorix.dpsiplib.receiver.SystemEventReceiver;
import com.welvorix.dpsiplib.service.DPSipService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Plays Android's part for the SIP module under Robolectric: creates and starts the services the code
 * starts, hands CoreService's binder to bindService, destroys stopped services, and at the end the
 * process (the module's singletons) goes away.
 */
public final class SipHost {
    final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private final Set<String> created = new HashSet<>();
    private int startId;

    /** Runs started/stopped services and the main looper until the condition holds (10 s at most). */
    public boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the started and stopped services and the main looper until nothing is left to do. */
    public void pump() {
        boolean more = true;
        while (more) {
            more = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                start(intent);
                more = true;
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                if (service != null && created.remove(intent.getComponent().getClassName())) {
                    service.destroy();
                    more = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            more |= shadowOf(app).peekNextStartedService() != null;
        }
    }

    /**
     * Makes CoreService bindable, as the system does for a declared service the code binds with BIND_AUTO_CREATE:
     * created now, so that it is there whenever the binding is delivered (on whichever run of the main looper).
     */
    public void declareCoreService() {
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        services.put(CoreService.class.getName(), core);
        created.add(CoreService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class), core.get().onBind(null));
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        if (created.add(name)) {
            service.create();
        }
        service.get().onStartCommand(intent, 0, ++startId);
    }

    /** Destroys the running services and clears the module's singletons, as the end of the process does. */
    public void endProcess() throws Exception {
        for (String name : new ArrayList<>(created)) {
            services.get(name).destroy();
        }
        services.clear();
        created.clear();
        shadowOf(Looper.getMainLooper()).idle();
        clear(SipClient.class, "sInstance");
        clear(SipAIDLClient.class, "instance");
        clear(DPSipService.class, "instance");
        clear(SystemEventReceiver.class, "instance");
        clear(LogClient.class, "instance");
        // and the video-talk module's bridge to it: not bound, no handler
        clear(DpCloudHelper.class, "isBindService");
        clear(DpCloudHelper.class, "mHandler");
        // and the push request still in flight
        Field push = SipAIDLClient.class.getDeclaredField("pushHelper");
        push.setAccessible(true);
        for (String name : new String[] {"registerThread", "pendingThread"}) {
            Field field = push.getType().getDeclaredField(name);
            field.setAccessible(true);
            field.set(push.get(null), null);
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == boolean.class ? false : null);
    }
}
