package au.com.zalrotro.widget;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Test helper: starts JavaFX once (headless through Monocle) and runs test code on the FX thread.
 */
final class Fx {

    interface Action {
        void run() throws Exception;
    }

    private static boolean started = false;

    private Fx() {
    }

    /**
     * Platform.startup may only succeed once per JVM, so the flag under this lock makes repeat
     * calls from any test a no-op.
     */
    private static synchronized void start() throws Exception {
        if (!started) {
            CompletableFuture<Void> up = new CompletableFuture<>();
            Platform.startup(() -> up.complete(null));
            // Waits at most 30 seconds for the FX thread to come up; if it takes longer, the
            // TimeoutException ends the test.
            up.get(30, TimeUnit.SECONDS);
            // Windows shown by focusAndLeave are never closed. Turning implicit exit off keeps the
            // FX runtime alive for later tests when the last window does close.
            Platform.setImplicitExit(false);
            started = true;
        }
    }

    /** Runs the code on the FX thread and hands back its result, or rethrows what it threw. */
    static <T> T call(Callable<T> code) throws Exception {
        start();
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            // This must not run on the FX thread. The queued code cannot start until this returns,
            // so the wait could only end by timeout.
            return result.get(30, TimeUnit.SECONDS);
        } catch (java.util.concurrent.ExecutionException e) {
            // Exceptions are rethrown unwrapped. Errors such as assertion failures stay wrapped in
            // the ExecutionException, which still fails the test.
            if (e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            }
            throw e;
        }
    }

    static void run(Action code) throws Exception {
        call(() -> {
            code.run();
            return null;
        });
    }

    /**
     * Shows the widget in a window beside a plain text field, gives the control focus, then moves
     * focus to the other field, as a user tabbing out of it would. Call on the FX thread.
     */
    static void focusAndLeave(Node widget, Node control) {
        TextField other = new TextField();
        Stage stage = new Stage();
        stage.setScene(new Scene(new VBox(widget, other), 800, 600));
        stage.show();
        // The control gets focus first so that the move to the other field fires its focus-loss
        // handling.
        control.requestFocus();
        other.requestFocus();
    }
}
