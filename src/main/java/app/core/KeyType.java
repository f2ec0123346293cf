/*
 * Three constants, TextKeyType, SpecialKeyType and None, with no fields or methods.
 */
package app.core;

public enum KeyType {
    TextKeyType,
    SpecialKeyType,
    None
}
