package interfaces

typealias AdsCallback = callbacks.AdsCallback
