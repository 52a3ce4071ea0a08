package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import components.Component;
import components.ComponentTransformer;

public class TracedComponentRegistrar implements ComponentTransformer {
  @Override
  public List<Component<?>> process(ComponentRegistrar componentRegistrar) {
    List<Component<?>> result = new ArrayList<>();
    for (Component<?> component : componentRegistrar.getComponents()) {
      String name = component.getName();
      // Unnamed components are kept as they are; named ones have their creation traced under that
      // name.
      Component<?> newComponent =
          name == null
              ? component
              : component.wrapInstantiation(
                  componentContainer -> {
                    try {
                      TraceSection.begin(name);
                      return component.getInstantiation().create(componentContainer);
                    } finally {
                      // Runs even when create throws, so every begin is matched by an end.
                      TraceSection.end();
                    }
                  });
      result.add(newComponent);
    }
    return result;
  }
}
