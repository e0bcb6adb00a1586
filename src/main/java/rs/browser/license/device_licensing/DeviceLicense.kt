/*
 * Builds a device license token. The given serial, manufacturer and model, plus the fixed product
 * name, are written as Properties text and Base64-encoded. The getters and setters only hold the
 * last inputs. createDeviceLicense overwrites those inputs, returns the token, and also caches it
 * in deviceUuidString.
 */
package rs.browser.license.device_licensing

import android.os.Build
import java.io.IOException
import java.io.StringWriter
import java.util.Base64
import java.util.Properties

class DeviceLicense {
    private val appName = "rsbrowser2"
    private var manufacture: String = ""
    private var serial: String = ""
    private var model: String = ""
    /**
     * Readable from outside but set only here. It stays empty until a successful
     * createDeviceLicense; a failing call returns "" and leaves the previous value in place.
     */
    var deviceUuidString: String = ""
        private set


    fun getManufacture(): String {
        return manufacture
    }

    fun setManufacture(manufacture: String) {
        this.manufacture = manufacture
    }

    fun getSerial(): String {
        return serial
    }


    fun setSerial(serial: String) {
        this.serial = serial
    }

    fun getModel(): String {
        return model
    }

    fun setModel(model: String) {
        this.model = model
    }

    /**
     * The keys written are serial, vendor (the manufacturer), product (always appName) and model.
     * Properties.store also writes a "#store" line and a current timestamp line, and emits the
     * keys in hashtable order. As a result, two calls with the same input usually produce
     * different tokens.
     */
    fun createDeviceLicense(
        serial: String,
        manufacture: String,
        model: String
    ): String {
        setSerial(serial)
        setManufacture(manufacture)
        setModel(model)

        val properties = Properties()

        properties.setProperty("serial", getSerial())
        properties.setProperty("vendor", getManufacture())
        properties.setProperty("product", appName)
        properties.setProperty("model", getModel())

        val stringWriter = StringWriter()
        return try {
            properties.store(stringWriter, "store")
            // java.util.Base64 is only available from API 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceUuidString = Base64.getEncoder().encodeToString(
                    stringWriter.buffer.toString()
                        .toByteArray(charset("UTF-8"))
                )
                deviceUuidString
            } else {
                ""
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }
}
