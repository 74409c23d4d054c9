package com.mirelix.tingterest.fragment;

/**
 * The evaluation tab of VideoPlayActivity: the same comment list and form as EvalueFragment.
 */
public class EvalFragment extends EvalueFragment {
}
