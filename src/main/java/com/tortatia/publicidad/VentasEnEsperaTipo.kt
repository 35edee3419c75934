/*
 * Captures the List of VentaEnEspera type so that Gson can deserialize generic lists.
 */
package com.tortatia.publicidad

import com.google.gson.reflect.TypeToken

class VentasEnEsperaTipo : TypeToken<List<MainActivity.VentaEnEspera>>()
