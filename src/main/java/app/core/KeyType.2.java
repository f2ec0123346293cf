package app.core;

/**
 * Declaration order fixes the ordinals, with None last.
 */
public enum KeyType {
    TextKeyType,
    SpecialKeyType,
    None;
}
