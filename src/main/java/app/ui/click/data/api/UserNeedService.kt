// Stands in for the app's missing UserNeedService (Retrofit): help requests (求助), served at /userNeed/<method>.
package app.ui.click.data.api

interface UserNeedService {
}
