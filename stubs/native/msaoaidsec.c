/*
 * Stand-in for libmsaoaidsec.so, the vendor's native security library that MyApp.onCreate loads with
 * System.loadLibrary("msaoaidsec"). No registry serves it; the app calls nothing in it, so an empty
 * shared library, built by tools/android-prepare.sh for the machine it runs on, satisfies the load.
 */
void msaoaidsec_stand_in(void) {}
