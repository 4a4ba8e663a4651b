class Squad {
}
