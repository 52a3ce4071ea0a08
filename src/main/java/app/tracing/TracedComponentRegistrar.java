/*
 * Rewraps each component from a Firebase registrar so that creating a named component is recorded
 * as a platform trace section under its name. Unnamed components are passed through unchanged, and
 * the output keeps the registrar's order.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements ComponentRegistrarProcessor {
  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
    List<Component<?>> result = new ArrayList<>();
    for (Component component : componentRegistrar.getComponents()) {
      String name = component.getName();
      // withFactory yields a copy whose factory delegates to the original one, so instances are
      // still built the same way.
      Component<?> newComponent =
          name == null
              ? component
              : component.withFactory(
                  componentContainer -> {
                    try {
                      Trace.beginSection(name);
                      return component.getFactory().create(componentContainer);
                    } finally {
                      // Runs even if the factory throws, so every beginSection gets a matching
                      // end.
                      Trace.endSection();
                    }
                  });
      result.add(newComponent);
    }
    return result;
  }
}
