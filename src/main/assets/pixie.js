// The app's URL rules (UpdateHelper.getPixeJsUrl / getPixeJsScanUrl), bundled copy: no rules, so
// every URL and scanned code goes on as it is. A newer copy on the SD card takes its place.
window.pixie = {
    parseUri: function (url, params) {
        return url;
    },
    parseScanUri: function (data, params) {
        return data;
    }
};
