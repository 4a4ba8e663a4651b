class ExtrasMenu {

}
