package listeners

typealias AdsCallback = callbacks.AdsCallback

typealias SelectionListener = app.ui.listener.SelectionListener
