package com.ralnotec.beaparty;

import com.hyphenate.chat.EMChatServerAdmin;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import beaparty.server.BackendServer;
import beaparty.server.ChatGroups;

/**
 * Starts the replacement backend once for the JVM, before any app class loads, and points
 * ApiConfig at it. The server's classes stay outside Robolectric's sandbox, so the tests and the
 * server share its state. Before each test, the server's ChatGroups link is connected to the chat
 * server in that test's sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        try {
            System.setProperty("beaparty.api.url", "http://127.0.0.1:" + BackendServer.start(0) + "/api/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("beaparty.server")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // The app's classes compile without the server's, so the sandbox's admin answers by method name.
        final Object admin = sandbox.bootstrappedClass(EMChatServerAdmin.class).getConstructor().newInstance();
        ChatGroups.connect((ChatGroups.Server) Proxy.newProxyInstance(ChatGroups.class.getClassLoader(),
                new Class<?>[]{ChatGroups.Server.class}, (proxy, m, args) -> {
                    try {
                        return admin.getClass().getMethod(m.getName(), m.getParameterTypes()).invoke(admin, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }
}
