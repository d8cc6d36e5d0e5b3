package com.ralnotec.beaparty;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import beaparty.server.BackendServer;

/**
 * Starts the replacement backend once for the JVM, before any app class loads, and points
 * ApiConfig at it. The server's classes stay outside Robolectric's sandbox, so the tests and the
 * server share its state.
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
}
