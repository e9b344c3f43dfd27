/*
 * Three strictness levels, declared in order: ignore, warn, strict.
 */
package app.signature;

public enum StrictnessLevel {
    IGNORE,
    WARN,
    STRICT
}
