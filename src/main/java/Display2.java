class Display2 {

}
