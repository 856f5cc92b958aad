// Stands in for the app's missing CircleRepository of CircleViewModel (its repository2). CircleViewModel's
// requests go through ContentRepository (getAboutRecommend, getBulletins) and the loaders; no caller
// calls a member of this one.
package app.lib.core.circle.model

class CircleRepository
