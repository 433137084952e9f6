/*
 * Holds one Flutter engine for the tasks that need to reach it.
 */
package engine;

import io.flutter.embedding.engine.FlutterEngine;

public final class EngineHost {
    public final FlutterEngine engine;

    public EngineHost(FlutterEngine engine) {
        this.engine = engine;
    }
}
