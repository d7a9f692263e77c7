package com.facebook.react.runtime;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ReactModuleAnnotation;

/**
 * Stand-in for React Native's ReactInstance: the native modules by name (the ReactModuleAnnotation
 * name, else getName()), attached to their context. No JS runtime.
 */
public class ReactInstance {
  public final ReactApplicationContext context;
  private final Map<String, Object> modules = new HashMap<>();

  public ReactInstance(ReactApplicationContext context, List<Object> nativeModules) {
    this.context = context;
    for (Object module : nativeModules) {
      ReactModuleAnnotation annotation = module.getClass().getAnnotation(ReactModuleAnnotation.class);
      modules.put(annotation != null ? annotation.name() : ((ReactContextBaseJavaModule) module).getName(), module);
    }
    context.attachModules(nativeModules);
  }

  /** The module registered under this name, or null. */
  public Object getNativeModule(String name) {
    return modules.get(name);
  }
}
