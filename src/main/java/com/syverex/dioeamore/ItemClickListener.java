package com.syverex.dioeamore;

public interface ItemClickListener {
    void onItemClick(int position);
}
