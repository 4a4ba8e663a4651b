class Selector {
}
