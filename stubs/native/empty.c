/* Stand-in for the native libraries openconnect and stoken that OpenConnect ships on a phone:
   an empty shared object, so MainApplication's System.loadLibrary calls find a library. */
int stub_native_library_loaded = 1;
