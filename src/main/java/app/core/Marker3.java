package app.core;

@Keep
interface Marker3 {
}
