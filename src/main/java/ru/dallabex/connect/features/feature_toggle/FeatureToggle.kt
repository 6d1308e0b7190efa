package ru.dallabex.connect.features.feature_toggle

/**
 * Switches for features; none is read yet.
 */
interface FeatureToggle

class FeatureToggleImpl : FeatureToggle
