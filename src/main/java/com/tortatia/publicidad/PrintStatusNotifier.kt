/*
 * Shows print progress as a single Snackbar on root. Each new message dismisses the previous one,
 * except update, which rewrites the text of a bar that is still visible. Progress bars stay up
 * until replaced. Success shows a short green bar. Failure shows a red bar with a Cerrar action.
 * If update finds no visible bar, it opens a new one, so it works without showPreparing. Every bar
 * sits above bottom_navigation when root contains that view.
 */
package com.tortatia.publicidad

import android.graphics.Color
import android.view.View
import com.google.android.material.snackbar.Snackbar

class PrintStatusNotifier(private val root: View) {
    private var snackbar: Snackbar? = null

    fun showPreparing(printerName: String) {
        show(
            text = "Preparando impresión en $printerName…",
            duration = Snackbar.LENGTH_INDEFINITE
        )
    }

    fun update(stage: BluetoothPrinterHelper.PrintStage) {
        val text = when (stage) {
            BluetoothPrinterHelper.PrintStage.QUEUED -> "Boleto agregado a la fila de impresión. Puedes continuar vendiendo."
            BluetoothPrinterHelper.PrintStage.CONNECTING -> "Conectando con la impresora… Puedes continuar vendiendo."
            BluetoothPrinterHelper.PrintStage.SENDING -> "Enviando boleto a la impresora…"
            BluetoothPrinterHelper.PrintStage.FINALIZING -> "Terminando impresión…"
        }

        val current = snackbar
        // A bar that was dismissed or closed is not reused; a fresh one is shown instead.
        if (current?.isShown == true) {
            current.setText(text)
        } else {
            show(text, Snackbar.LENGTH_INDEFINITE)
        }
    }

    fun success() {
        show(
            text = "✓ Boleto impreso correctamente",
            duration = Snackbar.LENGTH_SHORT,
            backgroundColor = "#15803D"
        )
    }

    fun failure(reason: String) {
        snackbar?.dismiss()
        snackbar = Snackbar.make(root, reason, Snackbar.LENGTH_INDEFINITE)
            .setBackgroundTint(Color.parseColor("#B42318"))
            .setTextColor(Color.WHITE)
            .setActionTextColor(Color.WHITE)
            .setAction("Cerrar") { }
            .anchorAboveBottomMenu()
        snackbar?.show()
    }

    private fun show(
        text: String,
        duration: Int,
        backgroundColor: String = "#312E81"
    ) {
        snackbar?.dismiss()
        snackbar = Snackbar.make(root, text, duration)
            .setBackgroundTint(Color.parseColor(backgroundColor))
            .setTextColor(Color.WHITE)
            .anchorAboveBottomMenu()
        snackbar?.show()
    }

    private fun Snackbar.anchorAboveBottomMenu(): Snackbar {
        // If bottom_navigation is absent, the bar keeps its default position.
        root.findViewById<View>(R.id.bottom_navigation)?.let(::setAnchorView)
        return this
    }

    companion object {
        /**
         * Creates a new notifier, so this cannot dismiss a bar shown by another instance.
         */
        fun showProblem(root: View, title: String, instructions: String) {
            PrintStatusNotifier(root).failure("$title. $instructions")
        }
    }
}
