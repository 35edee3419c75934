/*
 * Keeps this device's sales in step with a shared stand on a server, using JSON posts over HTTP.
 * createStand and joinStand post a request and store the returned group, token and code through
 * saveSession. They then prepare local sales for the group, start a loop that calls syncOnce every
 * few seconds, and run one sync at once. syncOnce uploads pending operations, applies remote ones
 * after the stored cursor, records members and publishes a SyncUiState through state. All network
 * work runs on an IO scope, and a mutex allows only one syncOnce at a time. The session is kept in
 * DeviceIdentity, which lets startAutomatic resume the loop from a saved session.
 */
package com.tortatia.publicidad.sync

import android.content.Context
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Puesto compartido por internet.
 */
class InternetSyncManager private constructor(context: Context) {

    private val context = context.applicationContext
    private val identity = DeviceIdentity(this.context)
    private val repository = SyncRepository(this.context)
    private val gson = Gson()
    /**
     * SupervisorJob keeps a failure in one launched coroutine from cancelling the scope, so the
     * loop and later calls keep working.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes syncOnce so loop ticks, broadcastPending, removeMember and the first sync after
     * create or join never upload the same pending operations at the same time.
     */
    private val syncMutex = Mutex()

    /**
     * The initial state comes from the stored identity. With a saved group it shows enabled and a
     * connecting message until the first sync replaces it.
     */
    private val _state = MutableStateFlow(
        SyncUiState(
            enabled = identity.groupId != null,
            message = if (identity.groupId == null) "Modo individual" else "Conectando al puesto por internet…"
        )
    )
    val state: StateFlow<SyncUiState> = _state

    /**
     * Handle to the running loop. startLoop checks it to avoid launching a second loop, and
     * leaveGroup cancels it.
     */
    private var syncJob: Job? = null
    /**
     * Last authorized member count, kept so a failed sync can still show how many devices were
     * known.
     */
    private var lastKnownMembers: Int = 0

    /** Crea un puesto en el servidor y devuelve su código. */
    fun createStand(onResult: (Result<String>) -> Unit) {
        scope.launch {
            setState("Creando puesto en internet…", true)

            val result = runCatching {
                val response = post(
                    StandRequest(
                        action = "create",
                        deviceId = identity.deviceId,
                        sellerId = identity.sellerId,
                        sellerName = identity.sellerName
                    )
                )

                // saveSession throws when group, token or code is blank, so the !! below are
                // reached only with non-blank values.
                saveSession(response)

                val groupId = response.groupId!!

                // Runs before the loop and the first sync, so whatever it prepares for the group
                // is in place when pending operations are first read.
                repository.bootstrapExistingSales(groupId)
                startLoop()
                syncOnce()
                // The stand code is the value of runCatching, so the caller receives it inside a
                // successful Result.
                response.code!!
            }

            if (result.isFailure) {
                setState(errorMessage(result.exceptionOrNull()), false)
            }

            // onResult is called on the main dispatcher, so the callback can update UI directly.
            withContext(Dispatchers.Main) {
                onResult(result)
            }
        }
    }

    /** Entra a un puesto mediante su código. */
    fun joinStand(code: String, onResult: (Result<Unit>) -> Unit) {
        scope.launch {
            setState("Conectando al puesto…", true)

            val result = runCatching {
                // Normalizes typed input, for example "ab-12 c" becomes "AB12C".
                val cleanCode = code
                    .uppercase()
                    .filter { it.isLetterOrDigit() }

                val response = post(
                    StandRequest(
                        action = "join",
                        deviceId = identity.deviceId,
                        sellerId = identity.sellerId,
                        sellerName = identity.sellerName,
                        code = cleanCode
                    )
                )

                saveSession(response)

                val groupId = response.groupId!!

                repository.bootstrapExistingSales(groupId)
                startLoop()
                syncOnce()
            }

            // A failure resets the connecting state before reporting, as in createStand.
            if (result.isFailure) {
                setState(errorMessage(result.exceptionOrNull()), false)
            }

            withContext(Dispatchers.Main) {
                onResult(result)
            }
        }
    }

    /** Inicia la sincronización automática si hay una sesión guardada. */
    fun startAutomatic() {
        // Both values are needed, because without a token syncOnce returns before doing anything.
        if (identity.groupId != null && identity.accessToken != null) {
            startLoop()
            broadcastPending()
        }
    }

    /** Sube las operaciones pendientes en segundo plano. */
    fun broadcastPending() {
        if (identity.groupId == null) return
        scope.launch {
            // Errors are swallowed here. syncOnce reports network failures in the state itself.
            runCatching { syncOnce() }
        }
    }

    /**
     * Revoca un celular específico.
     */
    fun removeMember(deviceId: String) {
        scope.launch {
            val result = runCatching {
                // Posted with the current session token through post's default parameter. deviceId
                // here is the member being removed, not this device.
                post(
                    StandRequest(
                        action = "remove",
                        deviceId = deviceId,
                        sellerName = identity.sellerName
                    )
                )
            }

            if (result.isSuccess) {
                // The local revoke happens only after the server accepted the removal.
                repository.revoke(deviceId)
                syncOnce()
            }

            result.exceptionOrNull()?.let {
                setState(errorMessage(it), false)
            }
        }
    } 

    /** Abandona el puesto localmente y avisa al servidor. */
    fun leaveGroup() {
        // Read before identity.leaveGroup below runs, so the launched request uses the token as it
        // was at the call, however late the coroutine starts.
        val token = identity.accessToken
        scope.launch {
            runCatching {
                post(
                    StandRequest(
                        action = "leave",
                        sellerName = identity.sellerName
                    ),
                    accessToken = token
                )
            }
        }

        syncJob?.cancel()
        identity.leaveGroup()

        _state.value = SyncUiState()
    }

    private fun saveSession(response: StandResponse) {
        if (
            response.groupId.isNullOrBlank() ||
            response.token.isNullOrBlank() ||
            response.code.isNullOrBlank()
        ) {
            throw IllegalStateException(
                response.error ?: "Respuesta incompleta del servidor"
            )
        }

        // A different group resets the cursor so its remote operations are fetched from the start.
        // Rejoining the same group keeps the cursor.
        if (identity.groupId != response.groupId) {
            identity.syncCursor = 0L
        }

        identity.groupId = response.groupId
        identity.accessToken = response.token
        identity.standCode = response.code
        identity.connectionRole = response.role
    }

    private fun startLoop() {
        val current = syncJob

        if (current?.isActive == true) return

        syncJob = scope.launch {
            // The loop also stops once groupId is cleared, not only when syncJob is cancelled.
            while (isActive && identity.groupId != null) {
                runCatching { syncOnce() }
                // The pause starts after each sync finishes, so one period is the sync time plus 4
                // seconds.
                delay(4_000)
            }
        }
    }

    private suspend fun syncOnce() {
        syncMutex.withLock {
            // A return inside withLock leaves syncOnce and releases the mutex.
            val groupId = identity.groupId ?: return
            val token = identity.accessToken ?: return

            setState("Sincronizando por internet…", true)

            try {
                val pending = repository.pendingOperations()

                val response = post(
                    StandRequest(
                        action = "sync",
                        sellerName = identity.sellerName,
                        operations = pending,
                        cursor = identity.syncCursor
                    ),
                    accessToken = token
                )

                // Only ids the server accepted are marked. The rest stay pending and are sent
                // again in the next round.
                repository.markUploaded(response.acceptedOperationIds.orEmpty())

                // Operations that belong to another group are dropped before they are applied.
                response.operations
                    .orEmpty()
                    .filter { it.groupId == groupId }
                    .forEach { operation ->
                        repository.applyRemote(operation)
                    }

                // max keeps the cursor from moving back. With a stored 120 and a server value of
                // 100, it stays 120.
                response.nextCursor?.let { nextCursor ->
                    identity.syncCursor = max(identity.syncCursor, nextCursor)
                }

                response.members.orEmpty().forEach { member ->
                    repository.addMember(member)
                }

                // A missing members list counts as 1. A present list with nobody authorized gives
                // 0.
                lastKnownMembers = response.members?.count { it.authorized } ?: 1

                val pendingCount = repository.pendingCount()

                _state.value = SyncUiState(
                    enabled = true,
                    connectedDevices = lastKnownMembers,
                    knownDevices = lastKnownMembers,
                    pendingRecords = pendingCount,
                    fullyReconciled = pendingCount == 0,
                    message = if (pendingCount == 0) {
                        "Puesto sincronizado · código ${identity.standCode}"
                    } else {
                        "$pendingCount ventas pendientes"
                    }
                )
            } catch (error: Throwable) {
                /*
                 * 401 significa que el servidor ya revocó este celular.
                 * No hay token recuperable, así que se elimina la sesión local.
                 */
                if (error.message?.contains("401") == true) {
                    // The match relies on post's "status: message" format, so a 401 response
                    // produces a message containing "401".
                    identity.leaveGroup()

                    _state.value = SyncUiState(
                        message = "Este celular fue retirado del puesto"
                    )
                    return
                }

                // Any other failure keeps the session and shows the pending count, so the next
                // loop tick retries.
                val pendingCount = repository.pendingCount()

                _state.value = SyncUiState(
                    enabled = true,
                    knownDevices = lastKnownMembers,
                    pendingRecords = pendingCount,
                    message = "Sin internet · las ventas quedan pendientes"
                )
            }
        }
    }

    private fun post(
        body: StandRequest,
        accessToken: String? = identity.accessToken
    ): StandResponse {
        // A "sync.url" system property, when set, replaces API_URL.
        val url = URL(System.getProperty("sync.url", API_URL))
        val connection = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 10_000
            readTimeout = 15_000
            doOutput = true
            setRequestProperty("Content-Type", "application/json")

            if (!accessToken.isNullOrBlank()) {
                setRequestProperty("Authorization", "Bearer $accessToken")
            }
        }

        connection.outputStream.bufferedWriter().use { writer ->
            writer.write(gson.toJson(body))
        }

        val statusCode = connection.responseCode

        // Non-2xx responses are read from errorStream so the server's error JSON can be parsed.
        val stream = if (statusCode in 200..299) {
            connection.inputStream
        } else {
            connection.errorStream
        }

        val rawResponse = stream
            ?.bufferedReader()
            ?.use { it.readText() }
            .orEmpty()

        // A parse failure gives null instead of throwing, so the status code decides which
        // exception is raised.
        val parsedResponse = runCatching {
            gson.fromJson(rawResponse, StandResponse::class.java)
        }.getOrNull()

        connection.disconnect()

        if (statusCode !in 200..299) {
            val message = parsedResponse?.error ?: "No se pudo conectar"
            // Produces, for example, "403: Código inválido", which errorMessage cuts to "Código
            // inválido".
            throw IllegalStateException("$statusCode: $message")
        }

        return parsedResponse
            ?: throw IllegalStateException("Respuesta inválida del servidor")
    }

    /**
     * copy keeps counts such as pendingRecords and changes only the enabled flag, the connecting
     * flag and the message.
     */
    private fun setState(message: String, connecting: Boolean = false) {
        _state.value = _state.value.copy(
            enabled = identity.groupId != null,
            connecting = connecting,
            message = message
        )
    }

    private fun errorMessage(error: Throwable?): String {
        // Takes the text after the first ": ". "500: Error interno" gives "Error interno", and a
        // message without ": " is returned whole.
        return error?.message?.substringAfter(": ") ?: "No se pudo conectar al puesto"
    }

    companion object {

        private const val API_URL =
            "https://sync.example/api/shared-stand"

        @Volatile
        private var instance: InternetSyncManager? = null

        fun get(context: Context): InternetSyncManager {
            // Double-checked locking: @Volatile makes a finished instance visible to other
            // threads, and the second null check inside synchronized stops two threads from both
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: InternetSyncManager(context).also {
                    instance = it
                }
            }
        }
    }
}
